/*
 * Declares no members, and the categories fragment uses it as its view model type.
 */
package com.tallenix.tradesites.ui.tradesitescategories

interface TradeSitesCategoriesViewModel

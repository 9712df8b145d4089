/*
 * Marker contract for the sell fragment's view model; it declares no members.
 */
package com.tallenix.tradesites.ui.sell

interface SellFragmentViewModel

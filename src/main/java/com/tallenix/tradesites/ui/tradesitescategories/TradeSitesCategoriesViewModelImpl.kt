/*
 * Provides the categories view model, taking all behaviour from BaseViewModel and adding nothing.
 */
package com.tallenix.tradesites.ui.tradesitescategories

import com.tallenix.tradesites.ui.base.BaseViewModel

class TradeSitesCategoriesViewModelImpl : BaseViewModel(), TradeSitesCategoriesViewModel

/*
 * Injectable main fragment view model that adds nothing to BaseViewModel.
 */
package com.tallenix.tradesites.ui.main

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class MainFragmentViewModelImpl @Inject constructor() : BaseViewModel(), MainFragmentViewModel

/*
 * Injectable sell fragment view model that adds nothing to BaseViewModel.
 */
package com.tallenix.tradesites.ui.sell

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class SellFragmentViewModelImpl @Inject constructor() : BaseViewModel(), SellFragmentViewModel

/*
 * Injectable developer screen view model whose body adds nothing to BaseViewModel.
 */
package com.tallenix.tradesites.ui.developer

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class DeveloperFragmentViewModelImpl @Inject constructor() : BaseViewModel(), DeveloperFragmentViewModel

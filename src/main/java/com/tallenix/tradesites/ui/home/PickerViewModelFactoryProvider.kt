/*
 * Supplies the home fragment's view model factory, read from the delegate each time it is invoked.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.ViewModelProvider

class PickerViewModelFactoryProvider(private val delegate: HomeFragmentDrillDownSearchDelegate): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = delegate.homeFragment.factory
}

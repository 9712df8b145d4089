package com.tallenix.tradesites.ui.home

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment whose ViewModelStore backs the picker's view model.
 */
class PickerViewModelOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Every call returns the same fragment, so its ViewModelStore holds the picker's view model.
     */
    override fun invoke() = fragment
}

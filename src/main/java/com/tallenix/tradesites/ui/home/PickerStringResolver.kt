/*
 * Resolves a string resource id through the home fragment held by the delegate.
 */
package com.tallenix.tradesites.ui.home

class PickerStringResolver(private val delegate: HomeFragmentDrillDownSearchDelegate): (Int) -> String {
    override fun invoke(resourceId: Int): String = delegate.homeFragment.getResString(resourceId)
}

/*
 * Supplies the two navigation actions out of the filter screen: to filtered search results and to
 * quick-find details. Each direction carries only its action ID and no arguments.
 */
package com.tallenix.tradesites.ui.filter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

class FilterFragmentDirections private constructor() {
  companion object {
    fun tabbedNavigationActionFilteredSearchResults(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_filtered_search_results)

    fun tabbedNavigationActionQuickFindDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_quick_find_details)
  }
}

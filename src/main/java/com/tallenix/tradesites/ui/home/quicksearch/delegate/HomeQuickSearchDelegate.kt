/*
 * Callback that the quick-search row's view holder calls on any tap.
 */
package com.tallenix.tradesites.ui.home.quicksearch.delegate

interface HomeQuickSearchDelegate {
  fun openQuickSearch()
}

/*
 * Callbacks from the quick-search dialog: search a keyword with an optional picked autocomplete
 * term, fill the search field, or clear the term.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm

interface QuickSearchDialogDelegate {

    fun searchTerm(keyword: String, autocompleteTerm: TradeSiteAutocompleteTerm?)

    fun applySearchField(keyword: String)

    fun clearTerm()

}

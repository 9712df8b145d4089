/*
 * Callback through which an autocomplete row reports the term the user tapped.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.views

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm

interface AutocompleteTermDelegate {

    fun optionSelected(autocompleteTerm: TradeSiteAutocompleteTerm)
}

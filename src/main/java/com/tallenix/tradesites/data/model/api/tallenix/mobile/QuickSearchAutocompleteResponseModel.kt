/*
 * Wraps the autocomplete term list from a JSON response, empty when the key is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class QuickSearchAutocompleteResponseModel {

    @SerializedName("AutocompleteTerms")
    var autocompleteTerms: List<TradeSiteAutocompleteTerm> = emptyList()
}

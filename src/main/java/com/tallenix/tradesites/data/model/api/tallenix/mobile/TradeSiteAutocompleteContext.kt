/*
 * Autocomplete request: the shared user and site context plus the text typed so far.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteAutocompleteContext(
    @SerializedName("searchText")
    var searchText: String
) : TradeSiteBaseContext()

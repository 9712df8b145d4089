/*
 * One autocomplete suggestion group from the server, with display flags, an indent level and a
 * label; its Values list carries the key/value pairs behind the suggestion.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteAutocompleteTerm {
    @SerializedName("Indent")
    var indent = 0

    @SerializedName("IsAttachment")
    var isAttachment = false

    @SerializedName("IsOtherItem")
    var isOtherItem = false

    @SerializedName("TermType")
    var termType: String = ""

    @SerializedName("Label")
    var label: String = ""

    @SerializedName("Values")
    var values: List<TradeSiteAutocompleteTermValues> = listOf()
}

/*
 * Key/value pair of an autocomplete term; Gson fills these val fields through reflection.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteAutocompleteTermValues {
    @SerializedName("Key")
    val key: String = ""

    @SerializedName("Value")
    val value: String = ""
}

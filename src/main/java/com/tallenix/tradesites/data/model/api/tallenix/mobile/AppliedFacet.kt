/*
 * Holds one applied filter read from JSON, pairing a field name and value with the text shown for
 * it.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class AppliedFacet {
    @SerializedName("DisplayText")
    var displayText: String = ""

    @SerializedName("FieldName")
    var fieldName: String = ""

    @SerializedName("Value")
    var value: String = ""
}

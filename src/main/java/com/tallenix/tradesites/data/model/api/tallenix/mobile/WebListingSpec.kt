/*
 * Holds one specification line of a listing as Gson maps it from JSON keys, alongside
 * WebListingBase fields; absent keys keep the initial values.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebListingSpec : WebListingBase(), Serializable {
    @SerializedName("SupplementalTypeID")
    var supplementalTypeID: Short? = null

    @SerializedName("SpecField")
    var specField = ""

    @SerializedName("Value")
    var value = ""

    @SerializedName("InputUnit")
    var inputUnit: String = ""

    @SerializedName("InputValue")
    var inputValue: String = ""

    @SerializedName("Key")
    var key = ""
}

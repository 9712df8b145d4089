/*
 * Holds one postal-code entry mapped from JSON by Gson, where countryID and stateID stay null when
 * absent and every text field defaults to an empty string.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class PostalCode : ModelBase() {
    @SerializedName("CountryID")
    var countryID: Int? = null

    @SerializedName("StateID")
    var stateID: Int? = null

    /**
     * The JSON key uses an underscore, unlike every other key in these models.
     */
    @SerializedName("Postal_Code")
    var postalCode: String = String()

    @SerializedName("City")
    var city: String = String()

    @SerializedName("County")
    var county: String = String()

    @SerializedName("StateCode")
    var stateCode: String = String()

    @SerializedName("Country")
    var country: String = String()
}

/*
 * Holds one country record read from JSON by Gson, each property bound by its SerializedName key,
 * so the Kotlin names can change freely but the key strings cannot; keys absent from the JSON keep
 * the defaults below.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class Country: ModelBase() {
    @SerializedName("CountryID")
    var countryID: Int = 0

    @SerializedName("DialingCountryCode")
    var dialingCountryCode: Int = 0

    @SerializedName("IsGeoMapPrimaryRegionCounty")
    var isGeoMapPrimaryRegionCounty: Boolean = false

    @SerializedName("IsPostalCodeRequired")
    var isPostalCodeRequired: Boolean = false

    @SerializedName("IsStateRequired")
    var isStateRequired: Boolean = false

    @SerializedName("Name")
    var name: String = ""

    /**
     * Gson matches the JSON text exactly against a constant name, such as "ACTIVE"; a missing key
     * leaves PENDING in place.
     */
    @SerializedName("Status")
    var status: eCountryStatus = eCountryStatus.PENDING

    @SerializedName("ISOCountryAbbreviation")
    var isoCountryAbbreviation: String = ""

    @SerializedName("AddressFormat")
    var addressFormat: String = ""

    @SerializedName("ISOAlpha3Code")
    var isoAlpha3Code: String = ""

    @SerializedName("ISONumericCode")
    var isoNumericCode: String = ""

    enum class eCountryStatus {
        ACTIVE,
        DELETED,
        INACTIVE,
        PENDING,
        EXTERNAL
    }
}

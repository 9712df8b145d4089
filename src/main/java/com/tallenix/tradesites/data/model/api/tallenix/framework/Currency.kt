/*
 * Carries one currency record parsed by Gson from keys such as "CurrencyCode"; a key missing from
 * the JSON leaves its zero, false or empty-string default.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class Currency: ModelBase() {
    @SerializedName("ExchangeRate")
    var exchangeRate: Float = 0.0F

    @SerializedName("MinorUnit")
    var minorUnit: Int = 0

    @SerializedName("UBSEnabled")
    var ubsEnabled: Boolean = false

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("CultureCode")
    var cultureCode: String = ""

    @SerializedName("ISONumericCode")
    var isoNumericCode: String = ""
}

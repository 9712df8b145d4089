/*
 * Describes a foreign site's defaults as parsed by Gson, keeping numeric IDs beside their readable
 * counterparts, such as defaultCountryID next to defaultCountry.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class ForeignSiteDetails: ModelBase() {
    /**
     * Zero stays when the key is absent, so a missing ID cannot be told apart from a sent zero.
     */
    @SerializedName("DefaultCountryID")
    var defaultCountryID: Int = 0

    @SerializedName("DefaultLanguageID")
    var defaultLanguageID: Int = 0

    @SerializedName("ForeignSiteID")
    var foreignSiteID: Int = 0

    @SerializedName("CultureCode")
    var cultureCode: String = ""

    @SerializedName("DefaultCountry")
    var defaultCountry: String = ""

    @SerializedName("DefaultCurrencyCode")
    var defaultCurrencyCode: String = ""

    @SerializedName("DefaultRegionName")
    var defaultRegionName: String = ""

    @SerializedName("LanguageName")
    var languageName: String = ""

    @SerializedName("TopLevelDomain")
    var topLevelDomain: String = ""
}

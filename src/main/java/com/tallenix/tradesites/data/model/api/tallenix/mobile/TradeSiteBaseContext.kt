/*
 * Common request context that the autocomplete, details, drill-down and faceted contexts extend,
 * so each sends the same user, country, language and domain fields; numeric IDs default to 0.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TradeSiteBaseContext {
    @SerializedName("CentralTrackingUserID")
    var centralTrackingUserID: Long = 0

    @SerializedName("CentralUserAuthID")
    var centralUserAuthID: Long = 0

    @SerializedName("CountryID")
    var countryID = 0

    @SerializedName("CRMID")
    var crmid: Long = 0

    @SerializedName("LanguageID")
    var languageID = 0

    @SerializedName("Domain")
    var domain = ""
}

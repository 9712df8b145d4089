/*
 * Holds the request fields that Gson writes as JSON: a central user auth ID, a domain and an
 * email.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class GetEmailSubAndAcknowledgementRequestModel {
    @SerializedName("CentralUserAuthID")
    var centralUserAuthID: Long = 0

    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("Email")
    var email: String = ""
}

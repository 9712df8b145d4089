/*
 * Gson request body that turns the weekly email on or off for one email address on one domain.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SaveWeeklyEmailUserSubscriptionRequestModel {
    @SerializedName("ShouldBeSubscribed")
    var shouldBeSubscribed = false

    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("Email")
    var email: String = ""
}

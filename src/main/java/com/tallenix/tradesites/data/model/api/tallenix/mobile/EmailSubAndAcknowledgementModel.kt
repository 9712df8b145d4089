/*
 * Holds a user's email subscription and privacy policy state from JSON, with the texts to show and
 * a visibility flag beside each consent flag. All flags default to false when their keys are
 * absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class EmailSubAndAcknowledgementModel {
    @SerializedName("EmailSubText")
    var emailSubtext: String = ""

    @SerializedName("PrivacyPolicyAccepted")
    var privacyPolicyAccepted: Boolean = false

    @SerializedName("PrivacyPolicyStatementVisible")
    var privacyPolicyStatementVisible: Boolean = false

    @SerializedName("PrivacyPolicyText")
    var privacyPolicyText: String = ""

    @SerializedName("SubscribeToWeeklyUpdate")
    var subscribeToWeeklyUpdate: Boolean = false

    @SerializedName("WeeklyUpdateVisible")
    var weeklyUpdateVisible: Boolean = false
}

/*
 * Builds a request body pairing a user auth ID and domain with an acknowledgement model.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SaveUserPrivacyPolicyAgreementAcceptanceRequestModel {
    @SerializedName("CentralUserAuthID")
    var centralUserAuthID = 0L

    @SerializedName("Domain")
    var domain = ""

    /**
     * Created eagerly, so it is never null unless reassigned.
     */
    @SerializedName("EmailSubAndAcknowledgement")
    var emailSubAndAcknowledgement = EmailSubAndAcknowledgementModel()
}

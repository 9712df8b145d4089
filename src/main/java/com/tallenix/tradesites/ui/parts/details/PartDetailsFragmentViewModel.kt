/*
 * Contract for the part details screen's view model. Part details and the result of sending a
 * message are published as LiveData of StatefulResource. The email subscription and weekly update
 * checks answer through callbacks instead.
 */
package com.tallenix.tradesites.ui.parts.details

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource

interface PartDetailsFragmentViewModel {
    var partDetails: LiveData<StatefulResource<PartsDetailsModel>>

    var sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>

    /**
     * A settable function mapping a resource id to its text, so implementations can get strings
     * without holding a Context.
     */
    var getResString: (id: Int) -> String
    var partID: Long

    fun resetLiveData()

    fun saveUserPrivacyPolicyAgreementAcceptance(emailSubscriptionModel: EmailSubAndAcknowledgementModel)

    fun getPartDetails()

    /**
     * The callback is nullable, so a caller that needs no result may pass null.
     */
    fun getEmailSubAndAcknowledgement(callback: ((emailSubscriptionModel: EmailSubAndAcknowledgementModel) -> Unit)?)

    /**
     * Reports through the callback whether the weekly updates option should start checked for this
     * postal and country code.
     */
    fun shouldPreCheckWeeklyUpdates(postalCode: String, countryCode: String, callback: ((shouldCheck: Boolean) -> Unit)?)

    fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean)

    fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    )
}

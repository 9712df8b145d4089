/*
 * Declares what the send-a-message screen needs from its view model. A listing, details or parts
 * model is handed over through one of the setDataModel overloads, and the title, year/make/model
 * and currency values come from the view model. Subscription and privacy-acknowledgement state is
 * read through callbacks and saved through plain calls. The message outcome is published through
 * an observed LiveData.
 */
package com.tallenix.tradesites.ui.sendamessage

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.app.MessageParameters
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.sendamessage.enums.InquiryValues
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType

interface SendAMessageFragmentViewModel {
    var getResString: (id: Int) -> String

    fun title(): String;
    fun yearMakeModel(): String;
    fun currencies(): List<Currency>;
    /**
     * Returns the current selection, which may be null; the optional callback defaults to null, so
     * callers can leave it out.
     */
    fun getSelectedCurrency(callback: ((currency: Currency) -> Unit)? = null): Currency?
    fun setDataModel(listingModel: ListingModel)
    fun setDataModel(detailsModel: DetailsModel)
    fun setDataModel(partsModel: PartsModel)
    fun setSelectedCurrency(currency: Currency);
    /**
     * The answer arrives through the callback, not a return value.
     */
    fun shouldPreCheckWeeklyUpdates(
        postalCode: String,
        countryCode: String,
        callback: ((shouldBeSubscribed: Boolean) -> Unit)?
    );

    fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean)
    //    Save whether the user has signed the privacy policy
    fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel)
    //    Retrieve whether the user has signed the privacy policy
    fun getEmailSubAndAcknowledgement(callback: ((EmailSubAndAcknowledgementModel) -> Unit)?)
    /**
     * Returns nothing; the result is published through sendAMessageResponse.
     */
    fun sendAMessage(
        messageParameters: MessageParameters,
        messageType: MessageType,
        inquiry: InquiryValues
    );

    /**
     * StatefulResource lets observers see the state of the call as well as the created lead.
     */
    val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>;
}

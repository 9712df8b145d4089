package com.tallenix.tradesites.ui.details

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource

/**
 * State and actions for the listing details screen. Results arrive through LiveData or callbacks,
 * never as return values.
 */
interface DetailsFragmentViewModel {
    var listingId: Long
    var quickFindCode: String
    var details: LiveData<StatefulResource<DetailsModel>>
    var addResponse: LiveData<StatefulResource<ModelBase>>
    var removeResponse: LiveData<StatefulResource<ModelBase>>
    /**
     * Maps a string resource id to its text. It is assignable, so the lookup is supplied from
     * outside the view model.
     */
    var getResString: (res: Int) -> String
    var displayGroup: String
    /**
     * Unlike the other responses this is read-only, so callers can observe it but never replace
     * it.
     */
    val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>

    var listingHeader: ListingHeader?

    /**
     * Adds the listing's identifier to the Watchlist collection.
     *
     * @param listingId
     */
    fun addToWatchList(listingId: Long)

    /**
     * Loads the requested data.
     */
    fun getDetails()

    /**
     * Delivers its result only through the callback, not through LiveData.
     */
    fun getEmailSubAndAcknowledgement(callback:((EmailSubAndAcknowledgementModel) ->Unit)?)
    /**
     * Removes the listing identifier from the Watchlist collection.
     *
     * @param listingId
     */
    fun removeFromWatchList(listingId: Long)

    /**
     * Resets all LiveData to its starting state.
     */
    fun resetLiveData()

    /**
     * Logs phone click events from the Details page.
     *
     * @param listingId
     * @param phoneNumber
     * @param phoneType
     */
    fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String)



    /**
     * Send a message regarding a specific listing.
     *
     * @param firstName
     * @param lastName
     * @param email
     * @param phone
     * @param postal
     * @param message
     */
    fun sendAMessage(firstName: String, lastName: String, email: String, phone: String, postal: String, message: String )

    /**
     * Determine whether updates should be pre-checked.
     *
     * @param postalCode The user's postal code.
     * @param countryCode The user's country code.
     * @param callback Invoked when the results have been determined.
     */
    fun shouldPreCheckWeeklyUpdates(postalCode: String, countryCode: String, callback: ((shouldPreCheck: Boolean) -> Unit)?)

    /**
     * Takes the same model type that getEmailSubAndAcknowledgement passes to its callback.
     */
    fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel)

    /**
     * Save the state of the weekly email updates.
     *
     */
    fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean)

}

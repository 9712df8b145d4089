/*
 * Loads a part's details and sends a lead message about that part to its dealer, and passes
 * email-subscription, privacy-agreement and weekly-update checks to the message form service.
 * Public methods build request objects, then launch coroutines whose suspend helpers post loading,
 * success or error states into private MutableLiveData exposed as LiveData. getResString must be
 * assigned before any call, because the domain and site ID are read lazily from string resources
 * through it. sendAMessage reads whatever part details are currently loaded, so dealer and part
 * fields in the lead are null unless getPartDetails has already succeeded.
 */
package com.tallenix.tradesites.ui.parts.details

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeStatus
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeType
import com.tallenix.tradesites.helpers.AppSettingsHelper
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class PartDetailsFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService,
    private var authenticationService: AuthenticationService,
) : BaseViewModel(),
    PartDetailsFragmentViewModel {

    /**
     * Set by the owner before use; reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var getResString: (Int) -> String

    /**
     * Field-injected after construction; read by getEnvironmentDomain and messageContext to choose
     * environment-specific values.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Sent unchanged in the details request, so it must be set before getPartDetails; the default
     * 0 is sent as is.
     */
    override var partID: Long = 0

    // Resolved lazily from the site name resource; 0 means not resolved yet
    private var siteID: Int = 0
    /**
     * Empty means not resolved yet; filled and cached by the first getEnvironmentDomain call.
     */
    private var environmentDomain: String = ""


    /**
     * A var so resetLiveData can swap in a fresh instance.
     */
    private var mutablePartDetails = MutableLiveData<StatefulResource<PartsDetailsModel>>()
    /**
     * Reassigned by resetLiveData, so observers of the old instance receive no further updates.
     */
    override var partDetails: LiveData<StatefulResource<PartsDetailsModel>> = mutablePartDetails

    private var mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override var sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>> = mutableSendAMessageResponse

    /**
     * Resolves the domain once per view model from the current environment, e.g. STG returns the
     * stg_domain resource and later calls return the cached value; if the resource itself is
     * empty, the lookup repeats on each call.
     */
    private fun getEnvironmentDomain(): String {
        if (environmentDomain.isEmpty()) {
            environmentDomain = when (environmentProvider.environment) {
                EnvironmentProvider.Environment.DEV -> getResString(R.string.dev_domain)
                EnvironmentProvider.Environment.STG -> getResString(R.string.stg_domain)
                EnvironmentProvider.Environment.LIVE -> getResString(R.string.live_domain)
            }
        }
        return environmentDomain
    }

    /**
     * Posts loading, then maps the response: data gives success; a network issue gives
     * ERROR_NETWORK; an API issue also gives ERROR_NETWORK but with the API message; anything else
     * gives ERROR. Data is checked first, so it wins over any issue flag.
     */
    private suspend fun getPartDetails_async(part: TradeSitePartsDetailsContext) {
        mutablePartDetails.value = StatefulResource.loading()
        val response = tradeSiteRepository.partsDetails(part)
        if (response.hasData())
            mutablePartDetails.value = StatefulResource.success(response)
        else if (response.isNetworkIssue())
            mutablePartDetails.value = StatefulResource<PartsDetailsModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        else if (response.isApiIssue())
            mutablePartDetails.value = StatefulResource<PartsDetailsModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        else mutablePartDetails.value = StatefulResource<PartsDetailsModel>().apply {
            message = R.string.stateful_resource_issue_else
            state = StatefulResource.State.ERROR
        }
    }

    /**
     * Same mapping as the details load, except data alone is not enough: only success == true
     * posts success, and data with success false or null posts the generic ERROR.
     */
    private suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {
        mutableSendAMessageResponse.value = StatefulResource.loading()
        val response = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)
        if (response.hasData()) {
            if (response.data?.success == true)
                mutableSendAMessageResponse.value = StatefulResource.success(response)
            else
                mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        } else if (response.isNetworkIssue())
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        else if (response.isApiIssue())
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        else mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
            message = R.string.stateful_resource_issue_else
            state = StatefulResource.State.ERROR
        }
    }

    /**
     * Only logs the outcome and posts no LiveData; a response without data, or with null success,
     * logs nothing.
     */
    suspend fun logPhoneClick_async(tracking: TrackingClick) {
        val response = trackingRepository.logPhoneNumberClick(tracking)
        if (response.hasData() && response.data?.success == true) Log.i("Tracking.API - Log Phone Click", "Success!")
        else if (response.hasData() && response.data?.success == false) Log.e("Tracking - Log Phone Click", "Failure")
    }

    /**
     * Builds the lead from the latest loaded part details plus stored user preferences; a null
     * part gives null dealer, part and reference fields.
     */
    private fun messageContext(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String,
    ): WebEquipmentMessageLead {

        val context = WebEquipmentMessageLead()
        context.comments = message
        val partData = partDetails.value?.resource?.data
        context.dealerBranchName = partData?.dealerName
        // The retail send-a-message group is preferred, falling back to the dealer group when it
        // is null.
        context.dealerGroupID = (partData?.retailSendAMessageGroupID ?: partData?.dealerGroupID)
        // Likewise prefers the retail contact CRM ID over the dealer CRM ID.
        context.directToCRMID = partData?.retailContactCRMID ?: partData?.dealerCRMID
        // The domain ID depends on both the site and the environment, so the same site maps
        // differently on DEV, STG and LIVE.
        context.domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
        context.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
        context.equipmentMessageType = WebEquipmentMessageeType.Lead
        context.showroomListing = false
        context.languageID = encryptedSharedPreferences.getDecryptedLanguageId()
        // Defaults to an empty string when the part or its manufacturer is missing.
        context.manufacturer = partData?.manufacturer ?: ""
        context.originatingSiteID = getSiteID()
        context.partNumber = partData?.partNumber
        context.machineCountryID = partData?.listingCountryID
        context.pubTrackingUserID = encryptedSharedPreferences.getDecryptedCentralTrackingUserID()
        context.referenceID = partData?.partID
        context.referenceType = WebEquipmentMessageeReferenceType.Parts
        context.siteID = getSiteID()
        context.senderFirstName = firstName
        context.senderLastName = lastName
        context.senderEmail = email
        context.senderPhone = phone
        context.senderPostalCode = postal
        context.sourceSiteID = partData?.sourceSiteID
        // E.g. manufacturer "Acme" and part number "123" give "Acme Part #: 123"; trim only strips
        // outer whitespace.
        context.subject = ("${partData?.manufacturer} Part #: ${partData?.partNumber}").trim()
        context.topLevelDomain = ".com"
        return context
    }

    /**
     * Caches on first use with 0 meaning unresolved; SiteNames.valueOf throws
     * IllegalArgumentException when the site_name resource matches no constant name.
     */
    private fun getSiteID(): Int {
        if (siteID == 0) {
            siteID = SiteNames.valueOf(getResString(R.string.site_name)).value
        }

        return siteID
    }

    /**
     * Builds the request on the calling thread and then loads asynchronously; a missing CRM ID or
     * auth ID is sent as 0, and the currency is fixed to USD.
     */
    override fun getPartDetails() {
        val part = TradeSitePartsDetailsContext()
        part.partID = partID
        part.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
        part.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
        part.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
        part.domain = getEnvironmentDomain()
        part.currencyCode = "USD"
        launch { getPartDetails_async(part) }
    }

    /**
     * The callback may be null.
     */
    override fun getEmailSubAndAcknowledgement(callback: ((EmailSubAndAcknowledgementModel) -> Unit)?) {
        // A null callback still triggers the service call, and its result is discarded.
        launch {
            callback?.invoke(messageFormService.getEmailSubAndAcknowledgement(getEnvironmentDomain()))
        }
    }

    override fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean) {
        // Fire-and-forget: nothing is posted back, so callers get no success or failure signal.
        launch { messageFormService.saveWeeklyEmailUserSubscription(getEnvironmentDomain(), email, shouldBeSubscribed) }
    }


    /**
     * Also fire-and-forget, with the domain resolved inside the coroutine.
     */
    override fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel) {
        launch { messageFormService.saveUserPrivacyPolicyAgreementAcceptance(getEnvironmentDomain(), model) }
    }

    override fun shouldPreCheckWeeklyUpdates(postalCode: String, countryCode: String, callback: ((Boolean) -> Unit)?) {
        // The callback, when given, receives the service's Boolean once the coroutine finishes.
        launch {
            callback?.invoke(messageFormService.shouldPreCheckWeeklyUpdates(postalCode, countryCode))
        }
    }

    override fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String,
    ) {
        // The lead is built inside the coroutine, so it reads the part details current when the
        // coroutine runs; the service then fills sender info before the send posts its states.
        launch {
            val context = messageContext(firstName, lastName, email, phone, postal, message)
            val contextPopulatedForSenderInfo = messageFormService.populateSenderInfo(context)
            sendAMessage_async(contextPopulatedForSenderInfo)
        }
    }

    /**
     * Replaces both LiveData pairs rather than clearing their values, so observers must
     * re-subscribe to partDetails and sendAMessageResponse afterwards to see later results.
     */
    override fun resetLiveData() {
        mutablePartDetails = MutableLiveData()
        partDetails = mutablePartDetails

        mutableSendAMessageResponse = MutableLiveData()
        sendAMessageResponse = mutableSendAMessageResponse
    }
}

/*
 * Backs the listing details screen: it loads one listing, adds it to or removes it from the watch
 * list, sends a message lead about it, logs phone-number clicks, and passes email-subscription and
 * privacy-agreement calls through to MessageFormService. Each public entry point launches a
 * coroutine that builds a request context and hands it to a matching *_async suspend function.
 * That function calls a repository and turns the result into a StatefulResource posted to its own
 * LiveData. getResString and environmentProvider must be ready before any call, because the cached
 * siteID and environmentDomain are worked out from them on first read. Sending a message also
 * needs a details result with data already in details.
 */
package com.tallenix.tradesites.ui.details

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PageType
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeStatus
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeType
import com.tallenix.tradesites.helpers.AppSettingsHelper
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

/**
 * Exposes each result as a read-only LiveData backed by a private MutableLiveData. Every *_async
 * writes a loading state first, except sendAMessage_async, whose loading state is posted by
 * sendAMessage.
 */
class DetailsFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService,
    private val authenticationService: AuthenticationService
) : BaseViewModel(), DetailsFragmentViewModel {

    /**
     * Field-injected, so it is only set after construction. The environmentDomain and siteID
     * lookups and every request builder read it.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Must be assigned by the owner before any member that resolves strings is used, or the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    override lateinit var getResString: (id : Int) -> String

    /**
     * Read by getDetails when it builds the details request. Zero is just the starting value until
     * the owner sets it.
     */
    override var listingId: Long = 0

    override var listingHeader: ListingHeader? = null

    /**
     * Zero means "not yet resolved". On first read, the site_name string is looked up as a
     * SiteNames entry name and that entry's value is cached. SiteNames.valueOf throws
     * IllegalArgumentException if the string matches no entry. If the resolved value is itself 0,
     * the lookup repeats on every read.
     */
    private var siteID = 0
        get() {
            if (field == 0) {
                field = SiteNames.valueOf(getResString(R.string.site_name)).value
            }
            return field
        }

    /**
     * Empty means "not yet resolved". The first read picks the dev, stg or live domain string for
     * the current environment and caches it, so a later environment change is not picked up. If
     * the chosen resource string is empty, the lookup runs again on each read.
     */
    private var environmentDomain = ""
        get() {
            if (field.isEmpty()) {
                field = when (environmentProvider.environment) {
                    EnvironmentProvider.Environment.DEV -> getResString(R.string.dev_domain)
                    EnvironmentProvider.Environment.STG -> getResString(R.string.stg_domain)
                    EnvironmentProvider.Environment.LIVE -> getResString(R.string.live_domain)
                }
            }

            return field
        }

    override var displayGroup = ""
    override var quickFindCode = ""

    /**
     * Holds the listing that contextWith later reads to fill a message lead. resetLiveData leaves
     * it untouched.
     */
    private val mutableDetails = MutableLiveData<StatefulResource<DetailsModel>>()
    override var details: LiveData<StatefulResource<DetailsModel>> = mutableDetails

    /**
     * Declared var, along with the remove and message pairs below, because resetLiveData swaps in
     * new instances.
     */
    private var mutableAddResponse = MutableLiveData<StatefulResource<ModelBase>>()
    override var addResponse: LiveData<StatefulResource<ModelBase>> = mutableAddResponse

    private var mutableRemoveResponse = MutableLiveData<StatefulResource<ModelBase>>()
    override var removeResponse: LiveData<StatefulResource<ModelBase>> = mutableRemoveResponse

    private var mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override var sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>> =
        mutableSendAMessageResponse

    /**
     * Results are checked in a fixed order: data first, then network issue, then API issue, then
     * anything else. A response is classed by the first test it passes. API issues get their own
     * message but share the ERROR_NETWORK state with network failures.
     */
    suspend fun getDetails_async(tradeSiteDetailsContext: TradeSiteDetailsContext) {
        mutableDetails.value = StatefulResource.loading()

        val details = tradeSiteRepository.details(tradeSiteDetailsContext)

        when {
            details.hasData() -> mutableDetails.value = StatefulResource.success(details)
            details.isNetworkIssue() -> mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
            details.isApiIssue() -> mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
            else -> mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * A response with data can still fail. If data.success is false, it becomes an ERROR with the
     * add-failure message. The !! calls mean a response with data must carry a non-null success
     * flag.
     */
    suspend fun addToWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        mutableAddResponse.value = StatefulResource.loading()

        val watchList = tradeSiteRepository.watchListAdd(tradeSiteWatchListContext)

        when {
            watchList.hasData() -> {
                if (watchList.data!!.success!!) {
                    mutableAddResponse.value = StatefulResource.success(watchList)
                } else {
                    mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                        message = R.string.error_watchlist_add_failure
                        state = StatefulResource.State.ERROR
                    }
                }
            }
            watchList.isNetworkIssue() -> mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
            watchList.isApiIssue() -> mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
            else -> mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Same outcome mapping as adding, written as guarded branches. The first two branches both
     * need hasData, so they split a data response by its success flag before the network and API
     * checks run.
     */
    suspend fun removeFromWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        mutableRemoveResponse.value = StatefulResource.loading()

        val watchList = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)

        when {
            watchList.hasData() && watchList.data!!.success!! ->
                mutableRemoveResponse.value = StatefulResource.success(watchList)
            watchList.hasData() && !watchList.data!!.success!! ->
                mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.error_watchlist_remove_failure
                    state = StatefulResource.State.ERROR
                }
            watchList.isNetworkIssue() -> mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
            watchList.isApiIssue() -> mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
            else -> mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Unlike the watch-list handlers, success is compared with == true. A null or false flag in a
     * data response becomes a generic ERROR rather than throwing.
     */
    suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {
        val response = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)

        when {
            response.hasData() -> {
                if (response.data?.success == true) {
                    mutableSendAMessageResponse.value = StatefulResource.success(response)
                } else {
                    mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                        message = R.string.stateful_resource_issue_else
                        state = StatefulResource.State.ERROR
                    }
                }
            }
            response.isNetworkIssue() -> mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
            response.isApiIssue() -> mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
            else -> mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Only writes to the log and posts nothing to LiveData. Network issues, API issues and a data
     * response with a null success flag fall through the when with no action.
     */
    suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val trackingClickStatus = trackingRepository.logPhoneNumberClick(trackingClick)

        when {
            trackingClickStatus.hasData() && trackingClickStatus.data?.success == true ->
                Log.i("Tracking.API - Log Phone Click", "Success!")
            trackingClickStatus.hasData() && trackingClickStatus.data?.success == false -> Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    /**
     * Missing stored crmid or central user auth ID are sent as 0. The tracking ID comes from
     * siteTrackingID here, while getDetails and logPhoneClick use getTrackingUserID.
     */
    private fun contextWith(listingId: Long): TradeSiteWatchListContext {
        val tradeSiteWatchListContext = TradeSiteWatchListContext()

        tradeSiteWatchListContext.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
        tradeSiteWatchListContext.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
        tradeSiteWatchListContext.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
        tradeSiteWatchListContext.listingID = listingId
        tradeSiteWatchListContext.domain = environmentDomain

        return tradeSiteWatchListContext
    }

    /**
     * Fills the lead from whatever details currently holds together with the sender's fields. The
     * details value must contain data before this runs.
     */
    private fun contextWith(
        senderFirstName: String,
        senderLastName: String,
        senderEmail: String,
        senderPhone: String,
        senderPostalCode: String,
        comments: String
    ): WebEquipmentMessageLead {

        val webEquipmentMessageLead = WebEquipmentMessageLead()
        val detailsResource = details.value?.resource

        // Listing Details - Categorization/Grouping Specific
        webEquipmentMessageLead.baseCategoryID = detailsResource?.data?.baseCategoryID
        // The !! requires the loaded details to have a categoryID. With no details data or a null
        // category, this line throws and no lead is built.
        webEquipmentMessageLead.categoryID = detailsResource?.data?.categoryID!!.toInt()
        // A separate send-a-message retail group, when present, takes the place of the dealer
        // group. Example: sendAMessageRetailGroupID 12 and dealerGroupID 40 give 12. A null retail
        // group gives 40.
        webEquipmentMessageLead.dealerGroupID = detailsResource.data?.sendAMessageRetailGroupID ?: detailsResource.data?.dealerGroupID
        webEquipmentMessageLead.machineCountryID = detailsResource.data?.listingCountryID

        // Context SpecificID(s)
        webEquipmentMessageLead.domainID = AppSettingsHelper.currentDomainID(siteID, environmentProvider.environment)
        webEquipmentMessageLead.languageID = encryptedSharedPreferences.getDecryptedLanguageId()
        webEquipmentMessageLead.siteID = siteID
        webEquipmentMessageLead.originatingSiteID = siteID
        webEquipmentMessageLead.sourceSiteID = siteID
        webEquipmentMessageLead.pubTrackingUserID = encryptedSharedPreferences.getDecryptedCentralTrackingUserID()
        webEquipmentMessageLead.topLevelDomain = ".com"

        // Referencing Listings
        webEquipmentMessageLead.referenceID = detailsResource.data?.listingID
        // A missing base category is checked as 0 before BaseCategoryHelper decides whether this
        // is an attachment or a listing reference.
        webEquipmentMessageLead.referenceType =
            if (BaseCategoryHelper.isAttachment(detailsResource.data?.baseCategoryID ?: 0))
                WebEquipmentMessageeReferenceType.Attachments
            else
                WebEquipmentMessageeReferenceType.Listings
        webEquipmentMessageLead.showroomListing = false
        webEquipmentMessageLead.manufacturer = detailsResource.data?.manufacturer ?: ""
        webEquipmentMessageLead.model = detailsResource.data?.model ?: ""

        // WebEquipmentMessage Details
        webEquipmentMessageLead.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
        webEquipmentMessageLead.equipmentMessageType = WebEquipmentMessageeType.Lead
        webEquipmentMessageLead.comments = comments
        // Kotlin's toString on a nullable value turns a missing title into the four-letter text
        // "null" rather than an empty string.
        webEquipmentMessageLead.subject = detailsResource.data?.listingTitle.toString()
        // The retail contact is the lead's direct recipient when present. Otherwise the dealer's
        // CRM ID is used, which may itself be null.
        webEquipmentMessageLead.directToCRMID =
            if (detailsResource.data?.retailContactCRMID != null)
                detailsResource.data?.retailContactCRMID
            else
                detailsResource.data?.dealerCRMID

        webEquipmentMessageLead.senderFirstName = senderFirstName
        webEquipmentMessageLead.senderLastName = senderLastName
        webEquipmentMessageLead.senderEmail = senderEmail
        webEquipmentMessageLead.senderPhone = senderPhone
        webEquipmentMessageLead.senderPostalCode = senderPostalCode
        webEquipmentMessageLead.dealerBranchName = detailsResource.data?.dealer

        return webEquipmentMessageLead
    }

    /**
     * The stored crmid and auth ID are read on the calling thread before the launch. The tracking
     * user ID is fetched inside the coroutine. Missing stored IDs are sent as 0, as in the
     * watch-list context.
     */
    override fun getDetails() {
        val crmid = encryptedSharedPreferences.getDecryptedCrmid()
        val centralUserAuthId = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
        launch {
            val centralTrackingUserId = authenticationService.getTrackingUserID(
                getResString(R.string.site_name),
                getResString(R.string.pub),
                environmentProvider.environment.name
            )

            val detailsContext = TradeSiteDetailsContext()
            detailsContext.listingID = listingId
            detailsContext.quickFindCode = quickFindCode
            detailsContext.domain = environmentDomain
            detailsContext.centralUserAuthID = centralUserAuthId ?: 0
            detailsContext.centralTrackingUserID = centralTrackingUserId
            detailsContext.crmid = crmid ?: 0
            getDetails_async(detailsContext)
        }
    }

    /**
     * The service call runs even when callback is null. Its result is then simply discarded.
     */
    override fun getEmailSubAndAcknowledgement(callback: ((EmailSubAndAcknowledgementModel) -> Unit)?) {
        launch {
            callback?.invoke(messageFormService.getEmailSubAndAcknowledgement(environmentDomain))
        }
    }

    /**
     * Fire-and-forget: the result of the save is not posted to any LiveData or callback.
     */
    override fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean) {
        launch {
            messageFormService.saveWeeklyEmailUserSubscription(
                environmentDomain,
                email,
                shouldBeSubscribed
            )
        }
    }

    /**
     * Also fire-and-forget, scoped by the cached environment domain.
     */
    override fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel) {
        launch {
            messageFormService.saveUserPrivacyPolicyAgreementAcceptance(environmentDomain,model)
        }
    }

    /**
     * As with getEmailSubAndAcknowledgement, the service is queried even when no callback is
     * given.
     */
    override fun shouldPreCheckWeeklyUpdates(
        postalCode: String,
        countryCode: String,
        callback: ((Boolean) -> Unit)?
    ) {
        launch {
            callback?.invoke(messageFormService.shouldPreCheckWeeklyUpdates(postalCode,countryCode))
        }
    }

    /**
     * The context is built inside the coroutine, so stored IDs and the site tracking ID are read
     * when it runs. It uses the given listingId, not the listingId property.
     */
    override fun addToWatchList(listingId: Long) {
        launch {
            addToWatchList_async(contextWith(listingId))
        }
    }

    /**
     * Builds the same context as adding, so both requests carry identical user, tracking and
     * domain fields.
     */
    override fun removeFromWatchList(listingId: Long) {
        launch {
            removeFromWatchList_async(contextWith(listingId))
        }
    }

    override fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    ) {
        // The loading state is posted before the lead is built and populateSenderInfo runs, so
        // observers see loading for that work as well as for the network call.
        launch {
            mutableSendAMessageResponse.value = StatefulResource.loading()
            sendAMessage_async(
                messageFormService.populateSenderInfo(
                    contextWith(
                        firstName,
                        lastName,
                        email,
                        phone,
                        postal,
                        message
                    )
                )
            )
        }
    }

    /**
     * A tracking user ID is fetched for every click rather than reused from getDetails. The page
     * type is fixed to the mobile-app detail page.
     */
    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String) {
        launch {
            logPhoneClick_async(
                TrackingClick(
                domain = environmentDomain,
                centralTrackingUserID = authenticationService.getTrackingUserID(
                    getResString(R.string.site_name),
                    getResString(R.string.pub),
                    environmentProvider.environment.name
                ),
                listingID = listingId,
                phoneNumber = phoneNumber,
                phoneType = phoneType,
                pageTypeID = PageType.Detail_MobileApp.value
            )
            )
        }
    }

    /**
     * Replaces the add, remove and message streams with fresh instances. LiveData replays its last
     * value to new observers, so this keeps a new observer from receiving an earlier result.
     * Observers still attached to the old instances get nothing further, so callers must read the
     * properties again and re-observe.
     */
    override fun resetLiveData() {
        mutableAddResponse = MutableLiveData()
        addResponse = mutableAddResponse
        mutableRemoveResponse = MutableLiveData()
        removeResponse = mutableRemoveResponse
        mutableSendAMessageResponse = MutableLiveData()
        sendAMessageResponse = mutableSendAMessageResponse
    }
}

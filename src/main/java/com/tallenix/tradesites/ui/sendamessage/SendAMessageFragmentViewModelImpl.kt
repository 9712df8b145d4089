/*
 * Backs the send-a-message screen: it holds the item the message is about (a details, listing or
 * part model), builds a lead from the form parameters and that item, lets the message form service
 * add sender info, and posts the outcome to a LiveData the fragment observes. A setDataModel
 * overload must be called before sendAMessage, title or yearMakeModel, because those methods
 * choose the item with lateinit initialization checks. The other calls start work through the base
 * class's launch and return results through optional callbacks. The environment domain is resolved
 * once from resource strings through getResString, and the currency list is shared by
 * getSelectedCurrency and currencies.
 */
package com.tallenix.tradesites.ui.sendamessage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.app.MessageParameters
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.sendamessage.enums.InquiryValues
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType

import javax.inject.Inject

class SendAMessageFragmentViewModelImpl @Inject constructor(
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService
) : BaseViewModel(), SendAMessageFragmentViewModel {

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Assigned by the view and read by getEnvironmentDomain, so it must be set before any call
     * that needs the domain; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var getResString: (Int) -> String

    /**
     * When more than one of these models is set, details takes precedence over listing, and
     * listing over part, in contextWith, title and yearMakeModel.
     */
    private lateinit var details: DetailsModel
    private lateinit var listing: ListingModel
    private lateinit var part: PartsModel

    /**
     * Filled inside launched blocks, by getSelectedCurrency with USD moved first or by currencies
     * in service order; the block that finishes last decides the contents.
     */
    private lateinit var currencyList : List<Currency>
    /**
     * Stays null until setSelectedCurrency stores a choice; getSelectedCurrency never assigns it,
     * so each call fetches again until a choice is stored.
     */
    private var selectedCurrency : Currency? = null

    /**
     * An empty value means the domain is not yet resolved; getEnvironmentDomain caches its first
     * result here.
     */
    private var environmentDomain: String = ""

    private val mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>> = mutableSendAMessageResponse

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
     * Turns the repository response into one LiveData state, checking the branches in order, so a
     * response with data is never reported as a network issue. Data with a success flag that is
     * false or null, and any unmatched case, becomes ERROR with the generic message. Network and
     * API issues both become ERROR_NETWORK, each with its own message.
     */
    private suspend fun sendMessageAsync(webEquipmentMessageLead: WebEquipmentMessageLead) {
        val messageResponse = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)
        when {
            messageResponse.hasData() -> {
                if (messageResponse.data?.success == true) {
                    // Success message
                    mutableSendAMessageResponse.value = StatefulResource.success(messageResponse)
                } else {
                    mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                            message = R.string.stateful_resource_issue_else
                            state = StatefulResource.State.ERROR
                        }
                }
            }
            messageResponse.isNetworkIssue() -> mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            messageResponse.isApiIssue() -> mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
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
     * Writes the language and tracking ids from encrypted preferences into the caller's parameters
     * object before building the lead. The part overload takes no messageType or inquiry. With no
     * model set, an empty lead is returned, and sendAMessage still sends it.
     */
    private fun contextWith(messageParameters: MessageParameters, messageType: MessageType, inquiry: InquiryValues): WebEquipmentMessageLead {
        messageParameters.languageId = encryptedSharedPreferences.getDecryptedLanguageId()
        messageParameters.centralTrackingUserID = encryptedSharedPreferences.getDecryptedCentralTrackingUserID()
        if (this::details.isInitialized) {
            return SendAMessageHelper.createWebEquipmentMessageLead(details, messageParameters, messageType, inquiry)
        } else if (this::listing.isInitialized) {
            return SendAMessageHelper.createWebEquipmentMessageLead(listing, messageParameters, messageType, inquiry)
        } else if (this::part.isInitialized) {
            return SendAMessageHelper.createWebEquipmentMessageLead(part, messageParameters)
        }
        return WebEquipmentMessageLead()
    }

    override fun setDataModel(detailsModel: DetailsModel) { this.details = detailsModel }

    override fun setDataModel(listingModel: ListingModel) { this.listing = listingModel }

    override fun setDataModel(partsModel: PartsModel) { this.part = partsModel }

    /**
     * Posts loading first so the UI can show progress, then builds the lead, adds sender info and
     * sends it. The outcome arrives through sendAMessageResponse, not through a return value.
     */
    override fun sendAMessage(messageParameters: MessageParameters, messageType: MessageType, inquiry: InquiryValues) {
        launch {
            mutableSendAMessageResponse.value = StatefulResource.loading()
            val webEquipmentMessageLead = contextWith(messageParameters, messageType, inquiry).let {
                return@let messageFormService.populateSenderInfo(it)
            }
            sendMessageAsync(webEquipmentMessageLead)
        }
    }

    /**
     * The service call runs even when callback is null; the result is then dropped.
     */
    override fun getEmailSubAndAcknowledgement(callback: ((EmailSubAndAcknowledgementModel) -> Unit)?) {
        launch {
            callback?.invoke(messageFormService.getEmailSubAndAcknowledgement(getEnvironmentDomain()))
        }
    }

    /**
     * No result or error from the service is passed back to the caller.
     */
    override fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean) {
        launch {
            messageFormService.saveWeeklyEmailUserSubscription(getEnvironmentDomain(), email, shouldBeSubscribed)
        }
    }

    override fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel) {
        launch {
            messageFormService.saveUserPrivacyPolicyAgreementAcceptance(getEnvironmentDomain(), model)
        }
    }

    override fun shouldPreCheckWeeklyUpdates(postalCode: String, countryCode: String, callback: ((Boolean) -> Unit)?) {
        launch {
            callback?.invoke(messageFormService.shouldPreCheckWeeklyUpdates(postalCode, countryCode))
        }
    }

    /**
     * For example, a part with manufacturer "ABC" and number 123 gives "ABC Part #: 123". An empty
     * manufacturer gives "Part #: 123", with no leading space.
     */
    override fun title(): String {
        return when {
            this::details.isInitialized || this::listing.isInitialized -> yearMakeModel()
            this::part.isInitialized -> "${ if (part.manufacturer.isNotEmpty()) "${part.manufacturer} " else "" }Part #: ${part.partNumber}"
            else -> ""
        }
    }

    override fun yearMakeModel(): String {
        return when {
            this::details.isInitialized -> details.listingTitle
            this::listing.isInitialized -> listing.listingTitle
            else -> ""
        }
    }

    override fun setSelectedCurrency(currency: Currency) {
        selectedCurrency = currency
    }

    /**
     * Returns the stored choice at once. When none is stored, it returns null now and later passes
     * the first loaded currency to the callback. Example: fetched [EUR, USD, GBP] becomes [USD,
     * EUR, GBP] and the callback gets USD; without USD the order stays [EUR, GBP] and EUR is
     * passed.
     */
    override fun getSelectedCurrency(callback: ((Currency) -> Unit)?): Currency? {
        if (selectedCurrency == null) {
            launch {
                val fetchedCurrencies = messageFormService.getCurrencies()
                val currencyList = arrayListOf<Currency>()
                // USD goes first, followed by the remaining currencies
                val defaultCurrency : Currency? = fetchedCurrencies.firstOrNull { it.currencyCode == "USD" }
                defaultCurrency?.let { currencyList.add(it) }
                fetchedCurrencies.forEach {
                    // The != check uses equals, so every entry equal to the USD entry is left out,
                    // not only that same instance.
                    if (it != defaultCurrency) {
                        currencyList.add(it)
                    }
                }
                this@SendAMessageFragmentViewModelImpl.currencyList = currencyList
                // When the service returns no currencies, the callback is never invoked.
                if (callback != null && currencyList.size > 0) {
                    callback(currencyList[0])
                }
            }
        }
        return selectedCurrency
    }

    /**
     * Returns the list held at the moment of the call. When the list is missing or empty, this
     * starts a fetch, and its result is seen only on a later call, stored in service order without
     * moving USD first.
     */
    override fun currencies(): List<Currency> {
        if (!this::currencyList.isInitialized || currencyList.isEmpty()) {
            launch {
                currencyList = messageFormService.getCurrencies()
            }
        }
        return currencyList
    }

}

package com.tallenix.tradesites.services

import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository
import com.tallenix.tradesites.data.api.repository.SharedRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.PostalCode
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GetEmailSubAndAcknowledgementRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveWeeklyEmailUserSubscriptionRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import java.util.Locale
import javax.inject.Inject

/**
 * Every *Async method first sets its LiveData to loading, then to success or one of three error
 * states, and returns true only when the repository result has data. The values are set through
 * MutableLiveData.value, which must be called on the main thread, so these suspend functions must
 * run on the main dispatcher.
 */
class MessageFormService @Inject constructor(
    private val globalRepository: GlobalRepository,
    private val internalCRMRepository: InternalCRMRepository,
    private val sharedRepository: SharedRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
) {
    //region Class Resource Values
    private val mutableCountries: MutableLiveData<StatefulResource<List<Country>>> = MutableLiveData()

    /**
     * Read back by getCountryIDFromCountryName as its second fallback source.
     */
    private val mutableForeignSiteDetails: MutableLiveData<StatefulResource<List<ForeignSiteDetails>>> = MutableLiveData()

    private val mutablePostalCode: MutableLiveData<StatefulResource<PostalCode>> = MutableLiveData()

    private val mutableInternalCRMContact: MutableLiveData<StatefulResource<InternalCRMContact>> = MutableLiveData()

    private val mutableCurrencies: MutableLiveData<StatefulResource<List<Currency>>> = MutableLiveData()

    private val mutableGetEmailSubAndAcknowledgementResponse: MutableLiveData<StatefulResource<EmailSubAndAcknowledgementModel>> = MutableLiveData()

    private val mutableSaveWeeklyEmailUserSubscriptionResponse: MutableLiveData<StatefulResource<ModelBase>> = MutableLiveData()

    private val mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse: MutableLiveData<StatefulResource<ModelBase>> = MutableLiveData()
    //endregion

    //region Private Methods
    //region GetCountries
    /**
     * A function which gets the countries from their API response asynchronously.
     */
    internal suspend fun getCountriesAsync(countryCodeSchemeID: Int, countryStatus: String): Boolean {
        // Set the state to loading
        mutableCountries.value = StatefulResource.loading()

        // Get the countries from the API
        val countriesResource = globalRepository.getCountries(countryCodeSchemeID, countryStatus)
        // If the call was successful, return true.
        if(countriesResource.hasData()) {
            // The repository result is wrapped as is, so later reads go through resource.data on
            // this LiveData.
            mutableCountries.value = StatefulResource.success(countriesResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (countriesResource.isNetworkIssue()) {
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(countriesResource.isApiIssue()) {
            // Shares the ERROR_NETWORK state with the network case, so only the message tells the
            // two apart.
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            // Any failure that is neither a network nor an API issue ends in the plain ERROR
            // state.
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region GetForeignSiteDetails
    /**
     * A function which gets the foreign site details from their API response asynchronously.
     */
    internal suspend fun getForeignSiteDetailsAsync(): Boolean {
        // Set the state to loading
        mutableForeignSiteDetails.value = StatefulResource.loading()

        // Get the foreign site details from the API
        val foreignSiteDetailsResource = globalRepository.getForeignSiteDetails()
        // If the call was successful, return true.
        if(foreignSiteDetailsResource.hasData()) {
            mutableForeignSiteDetails.value = StatefulResource.success(foreignSiteDetailsResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (foreignSiteDetailsResource.isNetworkIssue()) {
            mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(foreignSiteDetailsResource.isApiIssue()) {
            mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region GetPostalCode
    /**
     * A function which gets the postal code from its API response asynchronously.
     */
    internal suspend fun getPostalCodeAsync(postalCode: String): Boolean {
        // Set the state to loading
        mutablePostalCode.value = StatefulResource.loading()

        // Get the postal code from the API
        val postalCodeResource = globalRepository.getPostalCode(postalCode)
        // If the call was successful, return true.
        if(postalCodeResource.hasData()) {
            mutablePostalCode.value = StatefulResource.success(postalCodeResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (postalCodeResource.isNetworkIssue()) {
            mutablePostalCode.value = StatefulResource<PostalCode>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(postalCodeResource.isApiIssue()) {
            mutablePostalCode.value = StatefulResource<PostalCode>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutablePostalCode.value = StatefulResource<PostalCode>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region GetInternalCRMContact
    /**
     * A function which gets the CRM contact from their API response asynchronously.
     */
    internal suspend fun getInternalCRMContactAsync(crmcontactID: Long): Boolean {
        // Set the state to loading
        mutableInternalCRMContact.value = StatefulResource.loading()

        // Get the CRM contact from the API
        val internalCRMContactResource = internalCRMRepository.contactGetOne(crmcontactID)
        // If the call was successful, return true.
        if(internalCRMContactResource.hasData()) {
            mutableInternalCRMContact.value = StatefulResource.success(internalCRMContactResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (internalCRMContactResource.isNetworkIssue()) {
            mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(internalCRMContactResource.isApiIssue()) {
            mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region GetCurrencies
    /**
     * A function which gets the currencies from their API response asynchronously.
     */
    internal suspend fun getCurrenciesAsync(): Boolean {
        // Set the state to loading
        mutableCurrencies.value = StatefulResource.loading()

        // Get the currencies from the API
        val currenciesResource = globalRepository.getCurrencies()
        // If the call was successful, return true.
        if(currenciesResource.hasData()) {
            mutableCurrencies.value = StatefulResource.success(currenciesResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (currenciesResource.isNetworkIssue()) {
            mutableCurrencies.value = StatefulResource<List<Currency>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(currenciesResource.isApiIssue()) {
            mutableCurrencies.value = StatefulResource<List<Currency>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableCurrencies.value = StatefulResource<List<Currency>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region GetEmailSubAndAcknowledgement
    /**
     * A function which gets the email sub and acknowledgement status from the API response asynchronously.
     */
    internal suspend fun getEmailSubAndAcknowledgementAsync(getEmailSubAndAcknowledgementRequestModel: GetEmailSubAndAcknowledgementRequestModel): Boolean {
        // Set the state to loading
        mutableGetEmailSubAndAcknowledgementResponse.value = StatefulResource.loading()

        // Get the email sub and acknowledgment status from the API
        val emailSubAndAcknowledgementResource = sharedRepository.getEmailSubAndAcknowledgement(getEmailSubAndAcknowledgementRequestModel)
        // If the call was successful, return true.
        if(emailSubAndAcknowledgementResource.hasData()) {
            mutableGetEmailSubAndAcknowledgementResponse.value = StatefulResource.success(emailSubAndAcknowledgementResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (emailSubAndAcknowledgementResource.isNetworkIssue()) {
            mutableGetEmailSubAndAcknowledgementResponse.value = StatefulResource<EmailSubAndAcknowledgementModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(emailSubAndAcknowledgementResource.isApiIssue()) {
            mutableGetEmailSubAndAcknowledgementResponse.value = StatefulResource<EmailSubAndAcknowledgementModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableGetEmailSubAndAcknowledgementResponse.value = StatefulResource<EmailSubAndAcknowledgementModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region SaveWeeklyEmailUserSubscription
    /**
     * A function which updates weekly email user subscription asynchronously.
     */
    internal suspend fun saveWeeklyEmailUserSubscriptionAsync(saveWeeklyEmailUserSubscriptionRequestModel: SaveWeeklyEmailUserSubscriptionRequestModel): Boolean {
        // Set the state to loading
        mutableSaveWeeklyEmailUserSubscriptionResponse.value = StatefulResource.loading()

        // Update weekly email subscription from the API
        val saveWeeklyEmailUserSubscriptionResource = sharedRepository.saveWeeklyEmailUserSubscription(saveWeeklyEmailUserSubscriptionRequestModel)
        // If the call was successful, return true.
        if(saveWeeklyEmailUserSubscriptionResource.hasData()) {
            mutableSaveWeeklyEmailUserSubscriptionResponse.value = StatefulResource.success(saveWeeklyEmailUserSubscriptionResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (saveWeeklyEmailUserSubscriptionResource.isNetworkIssue()) {
            mutableSaveWeeklyEmailUserSubscriptionResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(saveWeeklyEmailUserSubscriptionResource.isApiIssue()) {
            mutableSaveWeeklyEmailUserSubscriptionResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableSaveWeeklyEmailUserSubscriptionResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    //region SaveUserPrivacyPolicyAgreementAcceptance
    /**
     * A function which updates the privacy policy acceptance asynchronously.
     */
    internal suspend fun saveUserPrivacyPolicyAgreementAcceptanceAsync(saveUserPrivacyPolicyAgreementAcceptanceRequestModel: SaveUserPrivacyPolicyAgreementAcceptanceRequestModel): Boolean {
        // Set the state to loading
        mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value = StatefulResource.loading()

        // Update the privacy policy acceptance from the API
        val saveUserPrivacyPolicyAgreementAcceptanceResource = sharedRepository.saveUserPrivacyPolicyAgreementAcceptance(saveUserPrivacyPolicyAgreementAcceptanceRequestModel)
        // If the call was successful, return true.
        if(saveUserPrivacyPolicyAgreementAcceptanceResource.hasData()) {
            mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value = StatefulResource.success(saveUserPrivacyPolicyAgreementAcceptanceResource)
            return true
        }

        // #region Determine the network or api issue and set the resource state accordingly. Return false.
        if (saveUserPrivacyPolicyAgreementAcceptanceResource.isNetworkIssue()) {
            mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else if(saveUserPrivacyPolicyAgreementAcceptanceResource.isApiIssue()) {
            mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }
        else {
            mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        return false
        // #endregion
    }
    //endregion

    internal suspend fun populateCountries(): Boolean{
        // Populate the countries and default site details dependent on each other
        if(getCountriesAsync(2, "Active")) {
            return getForeignSiteDetailsAsync()
        }
        else {
            return false
        }
    }
    /**
     * Public entry point over the internal loader. The result is true only when the contact
     * arrived with data.
     */
    suspend fun getInternalCRMContact(crmcontactID: Long): Boolean {
        return getInternalCRMContactAsync(crmcontactID)
    }

    /**
     * Resolution order is an exact name match in the loaded countries, then the default country of
     * the first foreign site whose topLevelDomain is "com", then 178. Both lists must have been
     * loaded by populateCountries for the first two steps to find anything.
     */
    private fun getCountryIDFromCountryName(countryName: String): Int {
        // Get the country ID from the countries
        val countryListData = mutableCountries.value?.resource?.data?.toList()
        if(countryListData != null && countryListData.isNotEmpty()) {
            for(country in countryListData) {
                if(country.name == countryName) {
                    // Set the country ID value
                    return country.countryID
                }
            }
        }

        // Get the country ID from the foreign site details
        val foreignSiteDetailListData = mutableForeignSiteDetails.value?.resource?.data?.toList()
        if(foreignSiteDetailListData != null && foreignSiteDetailListData.isNotEmpty()) {
            for(foreignSiteDetail in foreignSiteDetailListData) {
                // Only the first site with the exact top-level domain "com" counts, and later
                // matches are ignored.
                if(foreignSiteDetail.topLevelDomain == "com") {
                    // Set the default country ID value
                    return foreignSiteDetail.defaultCountryID
                }
            }
        }

        // Return the default country ID
        return 178
    }
    /**
     * Matches only against isoAlpha3Code, so a two-letter code never matches. Returns 0 when the
     * list is not loaded or has no match, and callers treat 0 as unset.
     */
    private fun getCountryIDFromCountryCode(countryCode: String): Int {
        // Get the country ID
        val countryListData = mutableCountries.value?.resource?.data?.toList()
        if(countryListData != null && countryListData.isNotEmpty()) {
            for(country in countryListData) {
                if(country.isoAlpha3Code == countryCode) {
                    return country.countryID
                }
            }
        }

        // 0 means no match and is the value populateSenderInfo tests for.
        return 0
    }
    /**
     * Mutates and returns the same instance. senderCountryID copies the stored ID even when it is
     * 0, while partnerCountryID falls back to 178 when the stored ID is not positive.
     */
    private fun setMessageLeadWithSharedPreferences(messageLead: WebEquipmentMessageLead) : WebEquipmentMessageLead {
        messageLead.senderCountryID = encryptedSharedPreferences.getDecryptedUserCountryId()
        messageLead.partnerCountryID = if(encryptedSharedPreferences.getDecryptedUserCountryId() > 0) encryptedSharedPreferences.getDecryptedUserCountryId() else 178
        messageLead.senderCity = encryptedSharedPreferences.getDecryptedUserCity()
        messageLead.senderState = encryptedSharedPreferences.getDecryptedUserState()

        return messageLead
    }
    //endregion

    //region Public Methods
    suspend fun populateSenderInfo(messageLead: WebEquipmentMessageLead) : WebEquipmentMessageLead {
        // Country ID
        val currentLocale = Locale.getDefault()
        // isO3Country gives the three-letter ISO 3166 code, such as "USA". It is empty for a
        // locale without a country and matches no entry, so the ID becomes 0. It throws
        // MissingResourceException when no three-letter code exists.
        val currentCountryCode = currentLocale.isO3Country
        // Before the country list has loaded, this lookup finds nothing and yields 0, which forces
        // the refresh branch below.
        val currentCountryID = getCountryIDFromCountryCode(currentCountryCode)
        // Set the country ID if Shared Preferences or the locale country ID is 0
        if(encryptedSharedPreferences.getDecryptedUserCountryId() == 0 || currentCountryID == 0) {
            // Get the countries and default country id dependent on each other
            if (populateCountries()) {
                // Set the country ID value
                var newCountryID = getCountryIDFromCountryCode(currentCountryCode)

                // If the Country code is not set to the current locale
                //  Set the country ID value
                if (newCountryID <= 0) {
                    // The locale lookup is redone after the refresh. When it still gives 0, the stored
                    // country name decides, and an empty name falls through to the foreign-site or
                    // fixed fallback.
                    newCountryID = getCountryIDFromCountryName(encryptedSharedPreferences.getDecryptedUserCountry().orEmpty())
                }
                // The ID is saved before the lead is filled, because the lead reads the country ID
                // back from preferences. A fallback value such as 178 is saved as well.
                encryptedSharedPreferences.saveUserCountryID(newCountryID)

                return setMessageLeadWithSharedPreferences(messageLead)
            }
        }
        else {
            return setMessageLeadWithSharedPreferences(messageLead)
        }
        return setMessageLeadWithSharedPreferences(messageLead)
    }

    //region GetCurrencies
    /**
     * This method populates the currencies.
     *
     * @return List of [Currency] models.
     */
    suspend fun getCurrencies(): List<Currency> {
        // A failed call and an empty result both give an empty list, so callers cannot tell them
        // apart.
        return if (getCurrenciesAsync()) {
            mutableCurrencies.value?.resource?.data ?: listOf()
        }
        else {
            listOf()
        }
    }
    //endregion

    suspend fun getEmailSubAndAcknowledgement(domainName: String) : EmailSubAndAcknowledgementModel {
        val getEmailSubAndAcknowledgementRequestModel = GetEmailSubAndAcknowledgementRequestModel().apply {
            this.domain = domainName
            this.email = encryptedSharedPreferences.getDecryptedEmail().orEmpty()
            // A missing stored auth ID is sent as 0 and a missing email as an empty string.
            this.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
        }
        return if(getEmailSubAndAcknowledgementAsync(getEmailSubAndAcknowledgementRequestModel))
            // A failed call or a null payload both give a freshly constructed model, not null.
            mutableGetEmailSubAndAcknowledgementResponse.value?.resource?.data ?: EmailSubAndAcknowledgementModel()
        else
            EmailSubAndAcknowledgementModel()
    }
    suspend fun saveWeeklyEmailUserSubscription(domainName: String, emailAddress: String, shouldBeSubscribed: Boolean) : ModelBase {
        val saveWeeklyEmailUserSubscriptionRequestModel = SaveWeeklyEmailUserSubscriptionRequestModel().apply {
            this.domain = domainName
            this.email = emailAddress
            this.shouldBeSubscribed = shouldBeSubscribed
        }
        return if(saveWeeklyEmailUserSubscriptionAsync(saveWeeklyEmailUserSubscriptionRequestModel))
            // A failed save gives a fresh ModelBase, so callers see the same kind of value on
            // success and failure.
            mutableSaveWeeklyEmailUserSubscriptionResponse.value?.resource?.data ?: ModelBase()
        else
            ModelBase()
    }
    suspend fun saveUserPrivacyPolicyAgreementAcceptance(domainName: String, emailSubAndAcknowledgementModel: EmailSubAndAcknowledgementModel) : ModelBase {
        val saveUserPrivacyPolicyAgreementAcceptanceRequestModel = SaveUserPrivacyPolicyAgreementAcceptanceRequestModel().apply {
            this.domain = domainName
            // A missing stored auth ID is sent as 0, as in getEmailSubAndAcknowledgement.
            this.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
            this.emailSubAndAcknowledgement = emailSubAndAcknowledgementModel
        }
        return if(saveUserPrivacyPolicyAgreementAcceptanceAsync(saveUserPrivacyPolicyAgreementAcceptanceRequestModel))
            // A failure or a null payload gives a fresh ModelBase.
            mutableSaveUserPrivacyPolicyAgreementAcceptanceResponse.value?.resource?.data ?: ModelBase()
        else
            ModelBase()
    }

    /**
     * Returns true only for US input whose postal lookup either succeeds without data or yields a
     * state other than "CA" with country "USA". The argument is matched as the two-letter "US",
     * but the looked-up country as the three-letter "USA". For example, ("68501", "US") with state
     * "NE" and country "USA" gives true, state "CA" gives false, and a failed lookup gives false
     * even for "US".
     */
    suspend fun shouldPreCheckWeeklyUpdates(postalCode: String, countryCodeIsoAlpha2: String): Boolean {
        var preCheckWeeklyUpdates = false
        val isUsa = countryCodeIsoAlpha2 == "US"

        // Without a postal code only the country decides
        if(postalCode.isEmpty()) {
            // An empty postal code skips the lookup, so ("", "US") is true and ("", "DE") is
            // false.
            return isUsa
        }

        // Determine if the postal code is valid
        if(getPostalCodeAsync(postalCode)) {
            val postalCodeData = mutablePostalCode.value?.resource?.data
            preCheckWeeklyUpdates = postalCodeData?.let {
                isUsa && it.stateCode != "CA" && it.country == "USA"
            } ?: isUsa
        }
        // Stays false when the lookup fails, whatever the country.
        return preCheckWeeklyUpdates
    }
    //endregion
}

/*
 * Backs a registration screen: it loads countries, states and languages into LiveData, forwards
 * email-subscription and privacy-acceptance calls to MessageFormService, and registers a new user
 * before logging them in. Each lookup follows one pattern: it posts a loading resource, calls
 * GlobalRepository, then maps the response to success or to an error state with a message
 * resource. The host has to assign getResString first, because resolving the domain and reporting
 * failures both read it. The environment domain is resolved once and cached in a field shared by
 * the message-form and login calls. Registration then runs registerNewUser, loginWithCredentials
 * and the preference writes, in that order.
 */
package com.tallenix.tradesites.ui.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.RegistrationRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class RegisterFragmentViewModelImpl @Inject constructor(
    private val registrationRepository: RegistrationRepository,
    private val globalRepository: GlobalRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val authenticationService: AuthenticationService,
    private val messageFormService: MessageFormService
) : BaseViewModel(), RegisterFragmentViewModel {

    /**
     * Injected by field rather than constructor and read only by getEnvironmentDomain, so any
     * domain lookup before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Supplied by the view to turn string resource ids into text; every failure path in register
     * and the first domain lookup call it, so it must be set before those run.
     */
    override lateinit var getResString: (Int) -> String

    /**
     * Receives a ready-to-show message; when left null, failures are dropped without notice
     * because every call uses ?.invoke.
     */
    override var onFailed: ((String) -> Unit)? = null

    /**
     * Called only after the logged-in user's data has been written to both preference stores.
     */
    override var onSuccessfulLogin: (() -> Unit)? = null

    /**
     * The public read-only view of mutableCountries, assigned in init so observers never get the
     * mutable type.
     */
    final override var countriesResponse: LiveData<StatefulResource<List<Country>>>
    private val mutableCountries = MutableLiveData<StatefulResource<List<Country>>>()

    final override var statesResponse: LiveData<StatefulResource<List<State>>>
    private val mutableStates = MutableLiveData<StatefulResource<List<State>>>()

    final override var languagesResponse: LiveData<StatefulResource<List<Language>>>
    private val mutableLanguages = MutableLiveData<StatefulResource<List<Language>>>()

    /**
     * Empty means not yet resolved; getEnvironmentDomain fills it on first use and returns the
     * cached value afterwards.
     */
    private var environmentDomain: String = ""

    init {
        countriesResponse = mutableCountries
        statesResponse = mutableStates
        languagesResponse = mutableLanguages
    }

    /**
     * With environment DEV, the first call reads R.string.dev_domain and stores it, and later
     * calls return that stored text without asking environmentProvider again, so a later change of
     * environment is not seen.
     */
    private fun getEnvironmentDomain(): String {
        if(this.environmentDomain.isNotEmpty()) {
            return environmentDomain
        }

        when(environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> this.environmentDomain = getResString(R.string.dev_domain)
            EnvironmentProvider.Environment.STG -> this.environmentDomain = getResString(R.string.stg_domain)
            EnvironmentProvider.Environment.LIVE -> this.environmentDomain = getResString(R.string.live_domain)
        }

        return this.environmentDomain
    }

    /**
     * id and status go straight to the repository. The order of the checks matters: a response
     * that has data counts as success even if an issue flag is also set.
     */
    override fun getCountries(id: Int, status: String) {
        launch {
            // Loading is posted before the request so observers can show progress. LiveData.value
            // may only be set on the main thread, so this coroutine has to run there.
            mutableCountries.value = StatefulResource.loading()

            val response = globalRepository.getCountries(id, status)

            when {
                response.hasData() -> mutableCountries.value = StatefulResource.success(response)

                response.isNetworkIssue() -> mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                response.isApiIssue() -> mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                else -> mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }
        }
    }

    /**
     * Works the same way as getCountries, but takes no filter and feeds mutableStates.
     */
    override fun getStates() {
        launch {
            mutableStates.value = StatefulResource.loading()

            val response = globalRepository.getStates()

            when {
                response.hasData() -> mutableStates.value = StatefulResource.success(response)

                response.isNetworkIssue() -> mutableStates.value = StatefulResource<List<State>>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                response.isApiIssue() -> mutableStates.value = StatefulResource<List<State>>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                else -> mutableStates.value = StatefulResource<List<State>>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }
        }
    }

    /**
     * Works the same way as getCountries and feeds mutableLanguages; the success branch just wraps
     * its assignment in a block.
     */
    override fun getLanguages() {
        launch {
            mutableLanguages.value = StatefulResource.loading()

            val response = globalRepository.getLanguages()

            when {
                response.hasData() -> {
                    mutableLanguages.value = StatefulResource.success(response)
                }

                response.isNetworkIssue() -> mutableLanguages.value = StatefulResource<List<Language>>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                response.isApiIssue() -> mutableLanguages.value = StatefulResource<List<Language>>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }

                else -> mutableLanguages.value = StatefulResource<List<Language>>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }
        }
    }

    /**
     * When callback is null the request is not made at all. Otherwise the response goes to the
     * callback unchanged, with no loading or error state.
     */
    override fun getEmailSubAndAcknowledgement(
        callback: ((EmailSubAndAcknowledgementModel) -> Unit)?
    ) {
        launch {
            if (callback != null) {
                val response = messageFormService.getEmailSubAndAcknowledgement(getEnvironmentDomain())
                callback.invoke(response)
            }
        }
    }

    /**
     * Fire-and-forget: the service result is ignored and nothing reaches onFailed.
     */
    override fun saveWeeklyEmailUserSubscription(
        email: String,
        shouldBeSubscribed: Boolean
    ) {
        launch {
            messageFormService.saveWeeklyEmailUserSubscription(getEnvironmentDomain(), email, shouldBeSubscribed)
        }
    }

    /**
     * Also fire-and-forget. The same model type that getEmailSubAndAcknowledgement hands to its
     * callback is sent back here.
     */
    override fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel) {
        launch {
            messageFormService.saveUserPrivacyPolicyAgreementAcceptance(getEnvironmentDomain(), model)
        }
    }

    /**
     * Only a registration whose data message is exactly "Successful" leads to a login attempt.
     * Every other branch reports through onFailed and ends the coroutine before any preferences
     * are touched.
     */
    override fun register(registrationContext: Registration) {
        launch {
            val registrationResponse = registrationRepository.registerNewUser(registrationContext)

            var userResponse: TallenixUser? = null

            // Any other message with data falls to the fourth branch unless an issue flag matches
            // first. For example, data with message "Username taken" fails the first test and
            // then, if neither issue flag is set, is passed to onFailed as-is.
            when {
                (registrationResponse.hasData() &&
                        registrationResponse.getData()?.getMessage() == "Successful") -> {
                    userResponse = authenticationService.loginWithCredentials(
                        getEnvironmentDomain(),
                        registrationContext.username,
                        registrationContext.password
                    )
                }

                registrationResponse.isNetworkIssue() -> {
                    onFailed?.invoke(getResString(R.string.stateful_resource_issue_network))
                    // return@launch ends only this coroutine, skipping the login result handling
                    // below.
                    return@launch
                }

                registrationResponse.isApiIssue() -> {
                    onFailed?.invoke(getResString(R.string.stateful_resource_issue_api))
                    return@launch
                }

                registrationResponse.getData() != null &&
                        !registrationResponse.getData()?.getMessage().isNullOrEmpty() -> {
                    onFailed?.invoke(registrationResponse.getData()?.getMessage().toString())
                    return@launch
                }

                else -> {
                    onFailed?.invoke(getResString(R.string.stateful_resource_issue_else))
                    return@launch
                }
            }

            // userResponse can be null here only if loginWithCredentials returned null.
            // getSuccess() == true treats a null flag as failure. Null tracking ids are stored as
            // 0L and a missing languageID as 2.
            if (userResponse != null && userResponse.getSuccess() == true) {
                // Populate the encrypted shared prefs with the user data
                encryptedSharedPreferences.saveUserInformation(
                    userResponse.username,
                    userResponse.email,
                    userResponse.firstName,
                    userResponse.lastName,
                    userResponse.companyName,
                    userResponse.billingPhone,
                    userResponse.address1,
                    userResponse.address2,
                    userResponse.city,
                    userResponse.state,
                    userResponse.country,
                    userResponse.postalCode,
                    userResponse.crmID ?: 0L,
                    userResponse.centralUserAuthID ?: 0L,
                    userResponse.centralTrackingUserID ?: 0L,
                    userResponse.cntTrackingUserID ?: 0L,
                    userResponse.matTrackingUserID ?: 0L,
                    userResponse.thoTrackingUserID ?: 0L,
                    userResponse.trkTrackingUserID ?: 0L,
                    registrationContext.languageID ?: 2
                )

                // The account name goes into the plain settings store, separate from the encrypted
                // user record written just above.
                settingsPreferences.setAccountName(userResponse.username)

                onSuccessfulLogin?.invoke()
            } else {
                // Shows the login response's own message when there is one. The fixed English text
                // is used only when there is no response or its message is null.
                onFailed?.invoke(
                    userResponse?.getMessage() ?: "Login failed. Please try again."
                )
            }
        }
    }
}

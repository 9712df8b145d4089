/*
 * Handles a dialog that checks an email address and subscribes it to weekly updates. Each public
 * entry point builds a request model, starts a coroutine through the base class launch, and hands
 * off to a private suspend function. That function posts a loading state, calls a repository, then
 * posts either success or one of three error states carrying a string resource id. Results reach
 * the view through two pairs of LiveData: a private mutable one that this class writes and a
 * public read-only view that observers watch. resetLiveData swaps both pairs for new instances, so
 * observers must subscribe again after it is called.
 */
package com.tallenix.tradesites.ui.view.dialog.getweeklyupdates

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.SharedRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveWeeklyEmailUserSubscriptionRequestModel
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

/**
 * Get weekly updates dialog view model implementation
 *
 * @param sharedRepository [SharedRepository]
 * @param globalRepository [GlobalRepository]
 * @param environmentProvider [EnvironmentProvider]
 * @param encryptedSharedPreferences [EncryptedSharedPreferences]
 * @constructor
 * Initialize a Get weekly updates dialog view model implementation
 */
class GetWeeklyUpdatesDialogViewModelImpl @Inject constructor(
    var sharedRepository: SharedRepository,
    var globalRepository: GlobalRepository,
    var environmentProvider: EnvironmentProvider,
    var encryptedSharedPreferences: EncryptedSharedPreferences
) : BaseViewModel(), GetWeeklyUpdatesDialogViewModel {

    /**
     * Holds no value until the first subscription call posts loading.
     */
    private var mutableSaveWeeklyEmailUserResponse = MutableLiveData<StatefulResource<ModelBase?>?>()
    /**
     * Declared var so resetLiveData can point it at a new instance; observers still attached to
     * the old instance get no later updates.
     */
    override var saveWeeklyEmailUserResponse: LiveData<StatefulResource<ModelBase?>?> =
        mutableSaveWeeklyEmailUserResponse

    private var mutableEmailValidationResponse = MutableLiveData<StatefulResource<EmailValidation?>?>()
    override var emailValidationResponse: LiveData<StatefulResource<EmailValidation?>?> =
        mutableEmailValidationResponse

    /**
     * Save weekly email user subscription
     *
     * @param email [String]
     * @param domainByEnvironment [Function1]
     */
    override fun saveWeeklyEmailUserSubscription(
        email: String,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    ) {
        launch {
            val requestModel = SaveWeeklyEmailUserSubscriptionRequestModel()
            // The caller supplies the mapping from the current environment to a domain, so the
            // dialog decides which domain is sent for each environment.
            requestModel.domain = domainByEnvironment.invoke(environmentProvider.environment)
            requestModel.email = email
            // This path only ever subscribes, never unsubscribes.
            requestModel.shouldBeSubscribed = true
            saveWeeklyEmailUserSubscriptionAsync(requestModel)
        }
    }

    /**
     * Validate email
     *
     * @param email [String]
     * @param domainByEnvironment [Function1]
     */
    override fun validateEmail(
        email: String,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    ) {
        launch {
            val requestModel = EmailValidation()
            requestModel.email = email
            // Resolves to the private suspend overload by its EmailValidation parameter type, not
            // to the public method, so there is no recursion.
            validateEmail(requestModel)
        }
    }

    /**
     * Reset live data
     *
     */
    override fun resetLiveData() {
        // Makes new instances instead of clearing the old values; the view must read the public
        // properties again and re-observe them, or it keeps watching the stale ones.
        mutableSaveWeeklyEmailUserResponse = MutableLiveData()
        saveWeeklyEmailUserResponse = mutableSaveWeeklyEmailUserResponse
        mutableEmailValidationResponse = MutableLiveData()
        emailValidationResponse = mutableEmailValidationResponse
    }

    /**
     * Save weekly email user subscription async
     *
     * @param requestModel [SaveWeeklyEmailUserSubscriptionRequestModel]
     */
    private suspend fun saveWeeklyEmailUserSubscriptionAsync(requestModel: SaveWeeklyEmailUserSubscriptionRequestModel) {
        // Loading is posted before the request so the dialog can show progress; LiveData.value may
        // only be set on the main thread, so this relies on launch running there.
        mutableSaveWeeklyEmailUserResponse.value = StatefulResource.loading()
        val response = sharedRepository.saveWeeklyEmailUserSubscription(requestModel)
        // Branch order matters: a response that has data counts as success even if it also reports
        // an issue, network is checked before API, and anything else becomes plain ERROR.
        when {
            // Success wraps the whole response model, not a single field of it.
            response.hasData() -> mutableSaveWeeklyEmailUserResponse.value =
                StatefulResource.success(response)
            response.isNetworkIssue() -> mutableSaveWeeklyEmailUserResponse.value =
                StatefulResource<ModelBase?>().apply {
                    // message holds a string resource id, not text, so the view must resolve it.
                    message = getErrorMessage(StatefulResource.State.ERROR_NETWORK)
                    state = StatefulResource.State.ERROR_NETWORK
                }

            response.isApiIssue() -> mutableSaveWeeklyEmailUserResponse.value =
                StatefulResource<ModelBase?>().apply {
                    message = getErrorMessage(StatefulResource.State.ERROR_API)
                    state = StatefulResource.State.ERROR_API
                }
            else -> mutableSaveWeeklyEmailUserResponse.value =
                StatefulResource<ModelBase?>().apply {
                    // Reached when the response has no data and reports neither a network nor an
                    // API issue.
                    message = getErrorMessage(StatefulResource.State.ERROR)
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Validate email
     *
     * @param requestModel [EmailValidation]
     */
    private suspend fun validateEmail(requestModel: EmailValidation) {
        // Same loading, then request, then outcome sequence as the subscription path, but it
        // writes only to the validation LiveData.
        mutableEmailValidationResponse.value = StatefulResource.loading()
        val response = globalRepository.validateEmail(requestModel)
        when {
            // As above, data is checked before the issue flags.
            response.hasData() -> mutableEmailValidationResponse.value =
                StatefulResource.success(response)
            response.isNetworkIssue() -> mutableEmailValidationResponse.value =
                StatefulResource<EmailValidation?>().apply {
                    message = getErrorMessage(StatefulResource.State.ERROR_NETWORK)
                    state = StatefulResource.State.ERROR_NETWORK
                }

            response.isApiIssue() -> mutableEmailValidationResponse.value =
                StatefulResource<EmailValidation?>().apply {
                    message = getErrorMessage(StatefulResource.State.ERROR_API)
                    state = StatefulResource.State.ERROR_API
                }
            else -> mutableEmailValidationResponse.value =
                StatefulResource<EmailValidation?>().apply {
                    message = getErrorMessage(StatefulResource.State.ERROR)
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Get error message
     *
     * @param state [State]
     * @return [Int]
     */
    @StringRes
    private fun getErrorMessage(state: StatefulResource.State): Int = when (state) {
        // Maps each error state to its message resource; for example, ERROR_API gives
        // stateful_resource_issue_api, while ERROR or any other state falls to
        // stateful_resource_issue_else.
        StatefulResource.State.ERROR_NETWORK -> R.string.stateful_resource_issue_network
        StatefulResource.State.ERROR_API -> R.string.stateful_resource_issue_api
        else -> R.string.stateful_resource_issue_else
    }
}

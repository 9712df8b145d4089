/*
 * Sends a watchlist comment update through the trade-site repository and publishes its progress
 * and outcome as LiveData. updateComments builds a request context from the environment, the
 * stored preferences and the authentication service, then runs updateCommentsAsync in a launched
 * block. That method posts a loading state, awaits the repository and posts either success or one
 * of three error states. getResString must be set first, since the context reads the site name
 * through it. resetLiveData swaps in a new LiveData, so observers must read updateCommentsResponse
 * again afterwards.
 */
package com.tallenix.tradesites.ui.view.dialog.watchlistcomments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteUpdateWatchlistCommentsContext
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class WatchlistCommentsDialogViewModelImpl @Inject constructor (
    var tradeSiteRepository: TradeSiteRepository,
    var environmentProvider: EnvironmentProvider,
    var encryptedSharedPreferences: EncryptedSharedPreferences,
    var authenticationService: AuthenticationService
) : BaseViewModel(), WatchlistCommentsDialogViewModel {
    override lateinit var getResString: (Int) -> String

    /**
     * This is the private writable backing; only this class sets its values.
     */
    private var mutableUpdateCommentsResponse: MutableLiveData<StatefulResource<ModelBase>> = MutableLiveData()
    override var updateCommentsResponse: LiveData<StatefulResource<ModelBase>> = mutableUpdateCommentsResponse

    override fun updateComments(
        comment: String,
        listingId: Long,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    ) {
        // The context is built inside the launched block, so the preferences and the environment
        // are read when it runs, not at call time.
        launch {
            updateCommentsAsync(
                TradeSiteUpdateWatchlistCommentsContext().apply {
                    this.comment = comment
                    this.listingId = listingId
                    domain = domainByEnvironment(environmentProvider.environment)
                    // Missing stored values fall back to language 2 and zero ids rather than
                    // stopping the request.
                    languageID = encryptedSharedPreferences.getDecryptedLanguageId() ?: 2
                    crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L
                    centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
                    // This throws UninitializedPropertyAccessException if getResString was never
                    // assigned.
                    centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
                }
            )
        }
    }

    /**
     * This replaces the holder instead of clearing it, so observers still on the old LiveData get
     * no further results and a new observer does not see the last one.
     */
    override fun resetLiveData() {
        mutableUpdateCommentsResponse = MutableLiveData()
        updateCommentsResponse = mutableUpdateCommentsResponse
    }

    private suspend fun updateCommentsAsync(
        context: TradeSiteUpdateWatchlistCommentsContext
    ) {
        // Assigning value rather than using postValue requires this coroutine to run on the main
        // thread.
        mutableUpdateCommentsResponse.value = StatefulResource.loading()

        val response =
            tradeSiteRepository.watchlistUpdateComment(context)

        // The checks run in order: data wins even if an issue flag is also set, and a response
        // with neither data nor an issue flag ends as plain ERROR.
        when {
            response.hasData() ->
                mutableUpdateCommentsResponse.value = StatefulResource.success(response)
            response.isNetworkIssue() ->
                setUpdateCommentsError(StatefulResource.State.ERROR_NETWORK)
            response.isApiIssue() ->
                setUpdateCommentsError(StatefulResource.State.ERROR_API)
            else ->
                setUpdateCommentsError(StatefulResource.State.ERROR)
        }
    }

    private fun setUpdateCommentsError(
        state: StatefulResource.State
    ) {
        // For example, ERROR_API maps to stateful_resource_issue_api, while any other state, plain
        // ERROR included, maps to the generic message.
        val message = when (state) {
            StatefulResource.State.ERROR_NETWORK -> R.string.stateful_resource_issue_network
            StatefulResource.State.ERROR_API -> R.string.stateful_resource_issue_api
            else -> R.string.stateful_resource_issue_else
        }

        mutableUpdateCommentsResponse.value =
            StatefulResource<ModelBase>()
                .apply {
                    // This stores the resource id, not text, so the observer resolves it to a
                    // string.
                    this.message = message
                    this.state = state
                }
    }
}

/*
 * Backs the quick-search dialog. Each quickSearch call builds an autocomplete context from the
 * query, the environment's domain, stored decrypted user ids and a tracking id, then starts a
 * coroutine that waits 750 ms before asking the repository. Results flow out through the single
 * quickSearch LiveData, which moves from loading to either success or an error state carrying a
 * string resource id. The latest coroutine is kept in job so cancelPreviousRequest can stop it,
 * and clear resets the LiveData to null.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteContext
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay

class QuickSearchDialogViewModelImpl @Inject constructor(var tradeSiteRepository: TradeSiteRepository,
                                                         var environmentProvider: EnvironmentProvider,
                                                         var encryptedSharedPreferences: EncryptedSharedPreferences,
                                                         var authenticationService: AuthenticationService): BaseViewModel(), QuickSearchDialogViewModel {

    /**
     * Must be assigned before quickSearch, which calls it for the site name; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var getResString: (id: Int) -> String

    private val mutableQuickSearch: MutableLiveData<StatefulResource<QuickSearchAutocompleteResponseModel>> = MutableLiveData()
    override var quickSearch: LiveData<StatefulResource<QuickSearchAutocompleteResponseModel>> = mutableQuickSearch

    /**
     * Holds only the most recently launched search coroutine, because each quickSearch call
     * overwrites it.
     */
    private lateinit var job: Job

    override fun cancelPreviousRequest() {
        // Checked before launching, since reading job before its first assignment would throw.
        val canCancel = this::job.isInitialized
        launch {
            if (canCancel) {
                job.cancelAndJoin()
            }
        }
    }

    override fun quickSearch(searchText: String,
                             domainByEnvironment: (EnvironmentProvider.Environment) -> String) {
        val context = TradeSiteAutocompleteContext(searchText)
        context.domain = domainByEnvironment(environmentProvider.environment)
        // Stored values are used when present; otherwise language 2 and ids of 0 are sent.
        context.languageID = encryptedSharedPreferences.getDecryptedLanguageId() ?: 2
        context.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L
        context.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
        context.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))


        job = launch {
            // A job cancelled during this 750 ms wait ends here, so no repository request goes out
            // for it.
            delay(750)
            quickSearchAsync(context)
        }
        // Set synchronously after launch returns, so observers see loading before this call's
        // delayed result can arrive.
        mutableQuickSearch.value = StatefulResource.loading()
    }

    override fun clear() {
        // Observers receive null rather than a state, so they must handle a null value.
        mutableQuickSearch.value = null
    }

    private suspend fun quickSearchAsync(tradeSiteAutocompleteContext: TradeSiteAutocompleteContext) {
        val resource = tradeSiteRepository.quickSearchAutocomplete(tradeSiteAutocompleteContext)
        // Data takes priority over any error flag, and a network issue is reported before an API
        // issue; anything else falls to the generic ERROR state.
        when {
            resource.hasData() -> mutableQuickSearch.value = StatefulResource.success(resource)
            resource.isNetworkIssue() -> {
                setQuickSearchError(StatefulResource.State.ERROR_NETWORK)
            }
            resource.isApiIssue() -> {
                setQuickSearchError(StatefulResource.State.ERROR_API)
            }
            else -> setQuickSearchError(StatefulResource.State.ERROR)
        }
    }

    private fun setQuickSearchError(errorType: StatefulResource.State) {

        // The stored message is a string resource id, not text: ERROR_API maps to
        // stateful_resource_issue_api, while ERROR or any other state maps to
        // stateful_resource_issue_else.
        val errorMessage: Int = when (errorType) {
            StatefulResource.State.ERROR_NETWORK -> R.string.stateful_resource_issue_network
            StatefulResource.State.ERROR_API -> R.string.stateful_resource_issue_api
            else -> R.string.stateful_resource_issue_else
        }

        mutableQuickSearch.value = StatefulResource<QuickSearchAutocompleteResponseModel>().let {
            it.message = errorMessage
            it.state = errorType
            it
        }
    }
}

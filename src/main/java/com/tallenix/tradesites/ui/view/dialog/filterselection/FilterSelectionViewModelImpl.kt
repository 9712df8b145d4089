/*
 * Builds a request context for listing or parts faceted-option details from the caller's arguments
 * and stored user data. It then fetches the details from the repository in a launched coroutine
 * and turns the repository Resource into a StatefulResource for the observer. Both public calls
 * share one isLoading flag, so only one fetch of either kind runs at a time. A request made while
 * another is running is dropped and gets no callback.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailListingsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPartsContext
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

/**
* View Model responsible to retrieve data from the API for Listing or Parts
*/
class FilterSelectionViewModelImpl @Inject constructor(
        var tradeSiteRepository: TradeSiteRepository,
        var environmentProvider: EnvironmentProvider,
        var encryptedSharedPreferences: EncryptedSharedPreferences,
        var authenticationService: AuthenticationService
) : BaseViewModel(), FilterSelectionViewModel {

    /**
     * Shared by listing and parts fetches; it is set before the repository call and cleared only
     * after the observer has been notified.
     */
    private var isLoading = false

    /**
     * Read only once a response arrives, so leaving it unset fails at that point rather than when
     * the request is made.
     */
    override lateinit var observer: FilterSelectionObserver

    override fun listingFilterDetails(
            facetToFind: String,
            currentScopeCategoryIDs: List<Int>,
            currentFilter: List<WebListingElasticSearchCriterion>,
            isSearchingAttachment: Boolean,
            isSpecGroup: Boolean,
            isOtherStock: Boolean,
            domainByEnvironment: (EnvironmentProvider.Environment) -> String) {

        // Missing stored IDs fall back to 0 and a missing language falls back to 2, so every field
        // is filled even when nothing is stored.
        val context = TradeSiteFacetedOptionDetailListingsContext().also {
            it.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
            it.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
            it.centralTrackingUserID = authenticationService.siteTrackingID("")
            // The environment is read at call time, so a later environment change affects only
            // later requests.
            it.domain = domainByEnvironment(environmentProvider.environment)
            it.languageID = encryptedSharedPreferences.getDecryptedLanguageId() ?: 2
            it.facetToFind = facetToFind
            it.currentScopeCategoryIDs = currentScopeCategoryIDs
            it.currentFilter = currentFilter
            it.isSearchingAttachment = isSearchingAttachment
            it.isSpecGroup = isSpecGroup
        }
        // The context is built synchronously before launch; only the fetch and the observer
        // callback run inside the launched block.
        launch {
            listingsFilterDetailsAsync(context)
        }
    }

    override fun partsFilterDetails(
            searchType: String,
            facetToFind: String,
            currentFilter: List<WebListingElasticSearchCriterion>,
            domainByEnvironment: (EnvironmentProvider.Environment) -> String) {

        // Uses the same defaults as the listing context; parts requests add searchType and carry
        // no category scope or attachment and spec-group flags.
        val contextPart = TradeSiteFacetedOptionDetailPartsContext().also {
            it.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
            it.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
            it.centralTrackingUserID = authenticationService.siteTrackingID("")
            it.domain = domainByEnvironment(environmentProvider.environment)
            it.languageID = encryptedSharedPreferences.getDecryptedLanguageId() ?: 2
            it.searchType = searchType
            it.facetToFind = facetToFind
            it.currentFilter = currentFilter

        }

        launch {
            partsFilterDetailsAsync(contextPart)
        }
    }


    suspend fun listingsFilterDetailsAsync(context: TradeSiteFacetedOptionDetailListingsContext) {
        // Returns without notifying the observer, so a request made while any fetch is in flight
        // yields no result at all.
        if (isLoading) return

        isLoading = true
        val response = tradeSiteRepository.facetedOptionListingsGetOne(context)
        observer.complete(response.toStatefulResource())
        isLoading = false
    }


    /**
     * Mirrors the listing fetch and shares its isLoading guard, so a pending listing fetch blocks
     * a parts fetch and the other way round.
     */
    suspend fun partsFilterDetailsAsync(context: TradeSiteFacetedOptionDetailPartsContext) {
        if (isLoading) return

        isLoading = true
        val response = tradeSiteRepository.facetedOptionPartsGetOne(context)
        observer.complete(response.toStatefulResource())
        isLoading = false
    }



    /**
     * Checks run in a fixed order: any data means success, then network issue, then API issue,
     * otherwise a generic error. Network and API issues both get the ERROR_NETWORK state and
     * differ only in the message resource.
     */
    private fun Resource<TradeSiteFacetedOptionDetailPageModel>.toStatefulResource():
            StatefulResource<TradeSiteFacetedOptionDetailPageModel> {

        if (this.hasData()) return StatefulResource.success(this)

        if (this.isNetworkIssue()) {
            val stateful = StatefulResource<TradeSiteFacetedOptionDetailPageModel>()
            stateful.message = R.string.stateful_resource_issue_network
            stateful.state = StatefulResource.State.ERROR_NETWORK
            return stateful
        }

        if (this.isApiIssue()) {
            val stateful = StatefulResource<TradeSiteFacetedOptionDetailPageModel>()
            stateful.message = R.string.stateful_resource_issue_api
            stateful.state = StatefulResource.State.ERROR_NETWORK
            return stateful
        }

        // Reached when the resource has no data and reports neither a network nor an API issue.
        val stateful = StatefulResource<TradeSiteFacetedOptionDetailPageModel>()
        stateful.message = R.string.stateful_resource_issue_else
        stateful.state = StatefulResource.State.ERROR
        return stateful
    }
}

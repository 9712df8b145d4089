/*
 * Builds a search context from stored user identifiers, the site tracking ID, the environment's
 * domain and the caller's filter settings. It then runs a drill-down search in a coroutine and
 * passes the result to the observer. A factory picks the search service on each call, depending on
 * whether any filters are active. getResString must be assigned before getDrillDownSearch, because
 * building the context reads it.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.services.drilldownsearch.service.DrillDownSearchServiceFactory
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class DrillDownSelectionViewModelImpl @Inject constructor(
    var tradeSiteRepository: TradeSiteRepository,
    var environmentProvider: EnvironmentProvider,
    var encryptedSharedPreferences: EncryptedSharedPreferences,
    var authenticationService: AuthenticationService
) : BaseViewModel(), DrillDownSelectionViewModel {

    override lateinit var getResString : (Int) -> String

    /**
     * Nullable, so a result that arrives while no observer is set is dropped without error.
     */
    override var observer: DrillDownSelectionObserver? = null
    private var isLoading = false

    override fun getDrillDownSearch(
        searchField: DrillDownSearchField,
        currentFilter: List<WebListingElasticSearchCriterion>,
        isSearchingAttachment: Boolean,
        isSearchingAuctionResults: Boolean,
        currentScopeCategoryIDs: MutableList<Int>,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String,
    ) {
        // The context is filled in before launch, so preferences and the site-name lookup are read
        // at call time, not inside the coroutine.
        val tradeSiteDrillDownSearchContext : TradeSiteDrillDownSearchContext = TradeSiteDrillDownSearchContext().apply {
            // A missing stored identifier falls back to 0, and a missing language ID falls back to
            // 2, so these fields get a default rather than null.
            this.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L
            this.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
            this.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
            this.domain = domainByEnvironment(environmentProvider.environment)
            this.languageID = encryptedSharedPreferences.getDecryptedLanguageId() ?: 2
            this.searchField = searchField.value
            this.currentFilter = currentFilter
            this.isSearchingAttachment = isSearchingAttachment
            this.isSearchingAuctionResults = isSearchingAuctionResults
            this.currentScopeCategoryIDs = currentScopeCategoryIDs
        }
        launch { getDrillDownSearchAsync(tradeSiteDrillDownSearchContext = tradeSiteDrillDownSearchContext) }
    }

    private suspend fun getDrillDownSearchAsync(tradeSiteDrillDownSearchContext : TradeSiteDrillDownSearchContext) {
        // A search started while another is in progress returns here without notifying the
        // observer, and its context is discarded.
        if (isLoading) return
        isLoading = true
        // An empty filter list selects the faceted-search variant. For example, no criteria gives
        // true, while one or more criteria gives false.
        val isFacetedSearch : Boolean = tradeSiteDrillDownSearchContext.currentFilter.size == 0
        val usFacetedSearchService = DrillDownSearchServiceFactory.makeDrillDownSearchService(
            tradeSiteRepository,
            isFacetedSearch,
        )
        val result : StatefulResource<DrillDownSearchModel> = usFacetedSearchService.getDrillDownSearch(context = tradeSiteDrillDownSearchContext)
        // The whole resource goes to the observer unchanged; this view model does not inspect its
        // state.
        observer?.complete(result)
        isLoading = false
    }

}

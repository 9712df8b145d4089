/*
 * Runs a paged parts search for a list screen and publishes each result as a StatefulResource
 * through the parts LiveData. requestFirstPage and requestNextPage build a TradeSitePartsContext
 * from the environment domain, stored user ids, tracking id, search type, currency and filter,
 * then launch a coroutine that calls the repository. Page 1 replaces the list, while later pages
 * are appended to the last model that held data. The isLoading flag lets only one search run at a
 * time, and page plus hasMoreData, set after each successful response, decide whether another page
 * may be requested. getResString must be assigned before any search, because building the context
 * calls it directly.
 */
package com.tallenix.tradesites.ui.parts.list

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext.SearchType
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class PartsListFragmentViewModelImpl @Inject constructor( // API Services
                                                          private val tradeSiteRepository: TradeSiteRepository,
                                                          private val trackingRepository: TrackingRepository,

                                                          // Persistence
                                                          private val encryptedSharedPreferences: EncryptedSharedPreferences,

                                                          // Utilities
                                                          private var environmentProvider: EnvironmentProvider,
                                                          private var authenticationService: AuthenticationService) : BaseViewModel(), PartsListFragmentViewModel {

    /**
     * Resolves string resource ids; assigned from outside, and a search before assignment fails
     * when the context is built.
     */
    override lateinit var getResString: (Int) -> String

    override var page = 0
    override var hasMoreData = false
    /**
     * Cache for the resolved domain; an empty value means it has not been resolved yet.
     */
    private var environmentDomain = ""

    private var pageSize = 12
    private var isLoading = false

    private val mutableParts = MutableLiveData<StatefulResource<TradeSitePartsPageModel>>()
    private var lastPageModel: TradeSitePartsPageModel? = null
    override var parts: LiveData<StatefulResource<TradeSitePartsPageModel>> = mutableParts

    override var searchType: SearchType = SearchType.START
    override var currentFilter: List<WebListingElasticSearchCriterion> = emptyList()
    override var currencyCode = ""

    // region PRIVATE METHODS
    // ----------------------------------------------------------------------

    private fun getEnvironmentDomain() : String {
        // The domain is resolved once and then reused. When getResString is not set yet, the empty
        // string is returned without caching, so a later call can still resolve it.
        if (environmentDomain.isEmpty()) {
            if (!::getResString.isInitialized) {
                return environmentDomain
            }

            environmentDomain = when (environmentProvider.environment) {
                EnvironmentProvider.Environment.DEV -> {
                    getResString(R.string.dev_domain)
                }
                EnvironmentProvider.Environment.STG -> {
                    getResString(R.string.stg_domain)
                }
                EnvironmentProvider.Environment.LIVE -> {
                    getResString(R.string.live_domain)
                }
            }
        }

        return environmentDomain
    }

    private suspend fun searchParts_async(tradeSitePartsContext: TradeSitePartsContext) {

        // A search arriving while another is in flight is dropped, not queued.
        if (isLoading) {
            return
        }

        isLoading = true
        // Read the old list before the loading state replaces the value; later pages are appended
        // to it. The last model with data is kept, so a retry after an error still has the list.
        mutableParts.value?.resource?.data?.let { lastPageModel = it }
        val currentList = lastPageModel?.parts

        // Publishing the loading state replaces the previous value, which is why the old list is
        // captured above first.
        mutableParts.value = StatefulResource.loading()
        val resource = tradeSiteRepository.partsList(tradeSitePartsContext)

        if (resource.hasData()) {

            // page is set before hasMoreData runs, because that check multiplies the new page by
            // pageSize. With a total of 30 and pageSize 12: page 2 gives 24 < 30, so more data;
            // page 3 gives 36 < 30, so paging stops.
            page = tradeSitePartsContext.pageNumber
            hasMoreData = hasMoreData(resource)

            if (tradeSitePartsContext.pageNumber == 1) {
                mutableParts.value = StatefulResource.success(resource)
            } else {
                // The new page's model carries the combined list, so its other fields, such as
                // total, come from the latest response. currentList is expected to be non-null
                // whenever the page is above 1.
                resource.data?.let {
                    // Combined with the old list
                    it.parts = currentList!!.plus(resource.data?.parts ?: emptyList())
                }

                mutableParts.value = StatefulResource.success(resource)
            }

        } else if (resource.isNetworkIssue()) {
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().also {
                it.message = R.string.stateful_resource_issue_network
                it.state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (resource.isApiIssue()) {
            // API issues get their own message but the same ERROR_NETWORK state as network issues.
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().also {
                it.message = R.string.stateful_resource_issue_api
                it.state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().also {
                it.message = R.string.stateful_resource_issue_else
                it.state = StatefulResource.State.ERROR
            }
        }

        isLoading = false
    }

    /**
     * Logs only when the response has data; a response without data logs nothing.
     */
    suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val resource =
            trackingRepository.logPhoneNumberClick(trackingClick)

        if (resource.hasData() && resource.data.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        } else if (resource.hasData() && resource.data.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    private fun searchParts(page:Int, size:Int) {

        val tradeSitePartsContext = TradeSitePartsContext()
        tradeSitePartsContext.apply {
            domain = getEnvironmentDomain()
            // Missing stored ids are sent as 0.
            crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L
            centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
            centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))

            // The qualified this is needed because the context has its own searchType,
            // currencyCode and currentFilter fields that would otherwise shadow the view model's.
            this.searchType = forContext(this@PartsListFragmentViewModelImpl.searchType)
            this.pageNumber = page
            this.pageSize = size
            this.currencyCode = this@PartsListFragmentViewModelImpl.currencyCode
            this.currentFilter = this@PartsListFragmentViewModelImpl.currentFilter
        }


        // The context is built synchronously before the coroutine starts, so it captures the
        // filter and search type as they are at call time.
        launch {
            searchParts_async(tradeSitePartsContext)
        }
    }

    // ----------------------------------------------------------------------
    // endregion

    // region PUBLIC METHODS
    // ----------------------------------------------------------------------

    override fun requestNextPage() {
        // Checking isLoading here also avoids building a context for repeated scroll events during
        // a load.
        if (!isLoading && hasMoreData) {
            searchParts(page + 1, pageSize)
        }
    }

    /**
     * Elvis binds tighter than the comparison, so this reads as page * pageSize < (total ?: 0); a
     * missing total yields false.
     */
    private fun hasMoreData(resource: Resource<TradeSitePartsPageModel>): Boolean = (page * pageSize) < resource.data?.total ?: 0L

    private fun forContext(searchType: SearchType) : String {
        return when(searchType) {
            // Only START maps to Start; every other search type maps to Exact.
            SearchType.START -> TradeSitePartsContext.eSearchType.Start.name
            else -> TradeSitePartsContext.eSearchType.Exact.name
        }
    }

    /**
     * Shows a model obtained elsewhere as page 1 without a request. A later requestNextPage
     * continues from page 2, and that search appends to this model because it becomes the current
     * value.
     */
    override fun setFilteredListPage(tradeSitePartsPageModel: TradeSitePartsPageModel) {
        val resource = Resource<TradeSitePartsPageModel>()
        resource.data = tradeSitePartsPageModel
        page = 1
        hasMoreData = hasMoreData(resource)
        mutableParts.value = StatefulResource.success(resource)
    }

    /**
     * There is no isLoading check here; if a search is running, searchParts_async drops this one.
     */
    override fun requestFirstPage() {
        searchParts(1, pageSize)
    }

    // ----------------------------------------------------------------------
    // endregion
}

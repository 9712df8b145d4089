/*
 * Backs a watch list screen by loading pages of watched listings, removing listings and logging
 * phone clicks, and publishes results through LiveData as StatefulResource values that go from
 * loading to success or to an error state with a string resource message. Each request is built
 * from decrypted ids, the environment domain and a site tracking id. Paging state (page,
 * hasMoreData, isLoading, loadedPage) carries over between calls. getResString must be assigned
 * before any request, and environmentDomain is only set by searchWatchList, so requestFirstPage
 * has to run before removeFromWatchList or logPhoneClick read that lateinit field.
 */
package com.tallenix.tradesites.ui.watchlist

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PageType
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class WatchListFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val authenticationService: AuthenticationService
) : BaseViewModel(), WatchListFragmentViewModel {

    /**
     * Supplied by the host so string resources can be resolved; reading it before assignment
     * throws.
     */
    override lateinit var getResString: (id: Int) -> String

    /**
     * Number of the last page that loaded successfully; 0 until the first success.
     */
    override var page = 0
    override var hasMoreData = false
    /**
     * Set for the duration of searchWatchList_async so overlapping searches are dropped.
     */
    var isLoading = false

    /**
     * Used both as the request size and in the hasMoreData arithmetic.
     */
    var pageSize = 12

    /**
     * Data of the last successful page; its listings hold the rows of every page loaded so far, so
     * the next page is appended to them.
     */
    private var loadedPage: TradeSiteWatchListPageModel? = null

    private val mutableListings = MutableLiveData<StatefulResource<TradeSiteWatchListPageModel>>()
    override val listings : LiveData<StatefulResource<TradeSiteWatchListPageModel>> get() = mutableListings

    private val mutableRemoveResponse = MutableLiveData<StatefulResource<ModelBase>>()
    override var removeResponse : LiveData<StatefulResource<ModelBase>> = mutableRemoveResponse

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Assigned only in searchWatchList; contextWith and logPhoneClick read it later.
     */
    private lateinit var environmentDomain: String

    //region Trade Sites

    internal suspend fun searchWatchList_async(tradeSiteListContext: TradeSiteWatchListContext) {

        // A request made while another is running is ignored, including a first-page request,
        // because requestFirstPage does not check isLoading itself.
        if (isLoading) { return }

        isLoading = true

        // Capture the rows of the last loaded page before the loading state replaces the value. The
        // loading and error states carry no data, and later pages are appended to these rows.
        val previousListings = loadedPage?.listings
        mutableListings.value = StatefulResource.loading()

        val searchResponse = tradeSiteRepository.watchListSearch(tradeSiteListContext)
        if (searchResponse.hasData()) {
            // page changes only on success, so after a failed next-page load the retry asks for
            // the same page number.
            page = tradeSiteListContext.pageNumber
            // page is updated first so hasMoreData measures against the page just loaded.
            hasMoreData = hasMoreData(searchResponse)
            if (tradeSiteListContext.pageNumber == 1) {
                mutableListings.value = StatefulResource.success(searchResponse)
            } else {
                // With 12 rows already loaded and 12 returned for page 2, the published page
                // carries all 24 rows in order.
                searchResponse.data?.listings = previousListings!!.plus(searchResponse.data?.listings ?: listOf())
                mutableListings.value = StatefulResource.success(searchResponse)
            }
            loadedPage = searchResponse.data
        } else if (searchResponse.isNetworkIssue()) {
            // Network and API issues both use the ERROR_NETWORK state and differ only by message;
            // any other failure uses ERROR.
            mutableListings.value = StatefulResource<TradeSiteWatchListPageModel>().apply { message = R.string.stateful_resource_issue_network; state = StatefulResource.State.ERROR_NETWORK}
        } else if (searchResponse.isApiIssue()) {
            mutableListings.value = StatefulResource<TradeSiteWatchListPageModel>().apply { message = R.string.stateful_resource_issue_api; state = StatefulResource.State.ERROR_NETWORK}
        } else {
            mutableListings.value = StatefulResource<TradeSiteWatchListPageModel>().apply { message = R.string.stateful_resource_issue_else; state = StatefulResource.State.ERROR}
        }

        isLoading = false
    }

    internal suspend fun removeFromWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        mutableRemoveResponse.value = StatefulResource.loading()
        val removeResponse = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)
        // A response with data can still report success false, which is shown as a removal failure
        // rather than a transport error.
        if (removeResponse.hasData() && removeResponse.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource.success(removeResponse)
        } else if (removeResponse.hasData() && !removeResponse.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply { message = R.string.error_watchlist_remove_failure; state = StatefulResource.State.ERROR }
        } else if (removeResponse.isNetworkIssue()) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply { message = R.string.stateful_resource_issue_network; state = StatefulResource.State.ERROR_NETWORK }
        } else if (removeResponse.isApiIssue()) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply { message = R.string.stateful_resource_issue_api; state = StatefulResource.State.ERROR_NETWORK }
        } else {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply { message = R.string.stateful_resource_issue_else; state = StatefulResource.State.ERROR }
        }
    }

    //endregion

    //region Tracking

    internal suspend fun logPhoneClick_async(trackingClick: TrackingClick) {

        val result = trackingRepository.logPhoneNumberClick(trackingClick)
        // Only responses with data are logged; network or API failures leave no log entry.
        if (result.hasData() && result.data?.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        } else if (result.hasData() && result.data?.success == false)
        {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    //endregion

    private fun searchWatchList(page: Int, pageSize: Int) {

        val centralUserAuthId = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
        val crmId = encryptedSharedPreferences.getDecryptedCrmid()
        // The when covers all three environments, and each maps to its own domain string resource.
        environmentDomain = when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> { getResString(R.string.dev_domain) }
            EnvironmentProvider.Environment.STG -> { getResString(R.string.stg_domain) }
            EnvironmentProvider.Environment.LIVE -> { getResString(R.string.live_domain) }
        }
        // Without a central auth id no search is made; a missing crmid only leaves that field
        // unset.
        if (centralUserAuthId != null) {
            val context = TradeSiteWatchListContext()

            context.centralUserAuthID = centralUserAuthId
            context.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
            context.domain = environmentDomain

            context.pageNumber = page
            context.pageSize = pageSize

            if (crmId != null) {
                context.crmid = crmId
            }

            launch {
                searchWatchList_async(context)
            }
        }
    }

    /**
     * Builds a removal context; unlike searchWatchList, missing ids fall back to 0 instead of
     * stopping the request.
     */
    private fun contextWith(listingId: Long): TradeSiteWatchListContext {
        val model = TradeSiteWatchListContext()
        model.crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
        model.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
        model.centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
        model.listingID = listingId
        model.domain = environmentDomain

        return model
    }

    private fun hasMoreData(resource: Resource<TradeSiteWatchListPageModel>): Boolean {
        // Page 2 with pageSize 12 and total 30 gives 24 < 30, so more data; page 3 gives 36 < 30,
        // so none. A missing total counts as 0 and ends paging.
        return (page * pageSize) < (resource.data?.total ?: 0)
    }

    // region Interface Implementation
    override fun requestFirstPage() {
        searchWatchList(1, pageSize)
    }

    override fun requestNextPage() {
        // Asks for page + 1 only when idle and the last response reported more rows.
        if (!isLoading && hasMoreData) {
            searchWatchList(page + 1, pageSize)
        }
    }

    override fun removeFromWatchList(listingId: Long) {
        launch {
            val context = contextWith(listingId)
            removeFromWatchList_async(context)
        }
    }

    override fun updateWatchlistComment(listingId: Long, comment: String) {
        // Changes the comment on the first row with the matching id in place, without setting a
        // new LiveData value; if no row matches, nothing happens.
        listings.value?.resource?.let { it ->
            if (it.hasData()) {
                listings.value?.resource?.data?.listings?.firstOrNull {
                    it.listingID == listingId
                }?.apply {
                    watchlistComment = comment
                }
            }
        }
    }

    override fun listingRemoved(listingId: Long) {
        // Copies the current rows, drops every row with the id, and assigns the copy back to the
        // current page data without setting a new LiveData value.
        val listings = ArrayList<ListingModel>()
        this.listings.value?.resource?.data?.listings?.let(listings::addAll)
        listings.removeIf { it.listingID == listingId }

        this.listings.value?.resource?.data?.let { it.listings = listings }
    }

    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String) {
        launch {

            val domain = environmentDomain
            // The tracking id is derived from the site name, the pub string and the environment
            // name, unlike contextWith, which uses siteTrackingID.
            val trackingUserId = authenticationService.getTrackingUserID(getResString(R.string.site_name), getResString(R.string.pub), environmentProvider.environment.name)
            val pageTypeString = PageType.WatchList_Mobile_App.value
            val trackingClick = TrackingClick(domain, trackingUserId, listingId, phoneNumber, phoneType, pageTypeString)

            logPhoneClick_async(trackingClick)

        }
    }
    //endregion

}

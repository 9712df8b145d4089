/*
 * Runs a paged listings screen. It builds search requests from the sort order, device location,
 * facets and stored user ids, sends them to the trade site repository, and publishes each outcome
 * as a StatefulResource through LiveData. It also handles watch list add and remove, loads two
 * kinds of ad unit, logs phone clicks and derives ad targeting keys from the facets. The public
 * methods launch coroutines that call the internal _async methods, and only those methods write
 * the LiveData. Paging depends on the shared isLoading, page and hasMoreData fields.
 * facetedItemsList decides the search filters, the ad group, the ad category and the targeting
 * keys. getResString must be assigned before any request is made.
 */
package com.tallenix.tradesites.ui.listings

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.DSCRMeInventoryType
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PageType
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.factories.Factory
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.services.adunit.service.IAdUnitService
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.listings.error.IErrorHandler
import com.tallenix.tradesites.ui.listings.error.ListingsError
import javax.inject.Inject

class ListFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val trackingRepository: TrackingRepository,
    private val doubleClickRepository: DoubleClickRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val locationManager: LocationManager,
    internal val environmentProvider: EnvironmentProvider,
    internal val authenticationService: AuthenticationService
) : BaseViewModel(), ListFragmentViewModel {

    /**
     * Several methods call this directly, so it must be assigned before a search, a watch list
     * change, an ad request or a phone click log. Only getEnvironmentDomain checks whether it is
     * initialized.
     */
    override lateinit var getResString: (Int) -> String
    /**
     * These three flags, together with baseCategoryId, set the category scope in contextWith and
     * choose the ad group in getAdGroup.
     */
    override var searchingAttachment: Boolean = false
    override var isOtherStock: Boolean = false
    override var baseCategoryId: Int = 0
    /**
     * When the user sorts by distance and no location is available, this handler receives
     * ListingsError.LOCATION and no search is sent.
     */
    override var errorHandler: IErrorHandler? = null

    /**
     * This is set for the whole repository call in searchListings_async. While it is true, a
     * second search is dropped and requestNextPage does nothing.
     */
    private var isLoading: Boolean = false
    /**
     * This holds the number of the last page that loaded successfully. requestNextPage asks for
     * page + 1, and hasMoreData multiplies this value by pageSize.
     */
    override var page: Int = 0
    /**
     * This is recomputed after each successful search and in setFilteredListPage. requestNextPage
     * does nothing while it is false.
     */
    override var hasMoreData: Boolean = false
    /**
     * This is resolved once in getAdUnit from the site_name resource and then reused in both ad
     * unit requests.
     */
    private var siteID = 0
    /**
     * This caches the resolved domain. Once it is non-empty, the environment is never read again.
     */
    private var environmentDomain = ""

    // Resolves the domain lazily once the resource string lookup is available
    private fun getEnvironmentDomain(): String {
        // The domain is only resolved while the cache is empty and the lookup exists. After that,
        // a later change to environmentProvider.environment has no effect on this value.
        if (environmentDomain.isEmpty() && ::getResString.isInitialized) {

            val environment = environmentProvider.environment

            environmentDomain = when (environment) {
                EnvironmentProvider.Environment.DEV -> getResString(R.string.dev_domain)
                EnvironmentProvider.Environment.STG -> getResString(R.string.stg_domain)
                EnvironmentProvider.Environment.LIVE -> getResString(R.string.live_domain)
            }
        }

        return environmentDomain
    }

    /**
     * This holds the accumulated list. searchListings reads the listings already shown from here
     * before it overwrites the value with a loading state.
     */
    private val mutableListings = MutableLiveData<StatefulResource<TradeSiteListPageModel>>()

    /**
     * These two fields are var so that resetLiveData can replace them with fresh objects.
     */
    private var mutableAddResponse = MutableLiveData<StatefulResource<ModelBase>>()

    private var mutableRemoveResponse = MutableLiveData<StatefulResource<ModelBase>>()

    private val mutableStandardListingAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()

    private val mutableListingsBottomAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()

    /**
     * This is a read-only view of mutableListings. It is a var because the interface overrides it,
     * but it is never reassigned here.
     */
    override var listings = mutableListings as LiveData<StatefulResource<TradeSiteListPageModel>>

    override var addResponse = mutableAddResponse as LiveData<StatefulResource<ModelBase>>

    override var removeResponse = mutableRemoveResponse as LiveData<StatefulResource<ModelBase>>

    override var standardListingsAdUnit =
        mutableStandardListingAdUnit as LiveData<StatefulResource<DoubleClickAdUnit>>

    override var listingsBottomAdUnit =
        mutableListingsBottomAdUnit as LiveData<StatefulResource<DoubleClickAdUnit>>

    /**
     * Each criterion has a name and a list of string values. The search context, the ad group
     * choice, the standard ad category and targetingKeys all read it.
     */
    override var facetedItemsList: List<WebListingElasticSearchCriterion> = emptyList()

    override var appliedFacetsList: List<AppliedFacet> = emptyList()

    /**
     * A search for page 1 replaces the whole list. A search for any later page appends its
     * listings to existing, which the caller captured before loading began.
     */
    internal suspend fun searchListings_async(
        tradeSiteListContext: TradeSiteListContext,
        existing: List<ListingModel>
    ) {
        // Without this guard, overlapping requests could append the same page twice or leave page
        // and hasMoreData out of step.
        if (isLoading)
            return

        isLoading = true

        val resource = tradeSiteRepository.listSearch(tradeSiteListContext)

        if (resource.hasData()) {

            // page must be set before hasMoreData runs, because hasMoreData computes page *
            // pageSize.
            page = tradeSiteListContext.pageNumber
            hasMoreData = hasMoreData(resource)

            if (tradeSiteListContext.pageNumber == 1) {
                mutableListings.value = StatefulResource.success(resource)
            } else {

                // A page with no listings contributes an empty list, so the existing listings are
                // still published.
                val pageListings = (resource.data?.listings ?: listOf())
                resource.data?.listings = existing + pageListings

                mutableListings.value = StatefulResource.success(resource)
            }

        } else if (resource.isNetworkIssue()) {

            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }

        } else if (resource.isApiIssue()) {

            // An API issue is published with the same ERROR_NETWORK state as a network issue. Only
            // the message differs.
            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }

        } else {

            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }

        // This is cleared on every path, so the next requestNextPage or requestFirstPage can run.
        isLoading = false
    }

    /**
     * The method publishes loading first. The response's success flag decides the outcome whenever
     * data is present. The network, API and other error branches apply only when there is no data.
     */
    internal suspend fun addToWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {

        mutableAddResponse.value = StatefulResource.loading()

        val resource = tradeSiteRepository.watchListAdd(tradeSiteWatchListContext)

        when {
            // The when checks its branches in order. A response with data always lands in one of
            // these first two branches, and success chooses which one.
            resource.hasData() && resource.data!!.success!! -> {
                mutableAddResponse.value = StatefulResource.success(resource)
            }

            resource.hasData() && !resource.data!!.success!! -> {
                mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.error_watchlist_add_failure
                    state = StatefulResource.State.ERROR
                }
            }

            resource.isNetworkIssue() -> {
                mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            resource.isApiIssue() -> {
                mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            else -> {
                mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }


    }

    /**
     * This follows addToWatchList_async step for step, but writes to mutableRemoveResponse and
     * uses the remove failure message.
     */
    internal suspend fun removeFromWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {

        mutableRemoveResponse.value = StatefulResource.loading()

        val resource = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)

        when {
            resource.hasData() && resource.data!!.success!! -> {
                mutableRemoveResponse.value = StatefulResource.success(resource)
            }

            resource.hasData() && !resource.data!!.success!! -> {
                mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.error_watchlist_remove_failure
                    state = StatefulResource.State.ERROR
                }
            }

            resource.isNetworkIssue() -> {
                mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            resource.isApiIssue() -> {
                mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            else -> {
                mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }
    }

    /**
     * The ad group comes from getAdGroup(true), so the auction, attachment and dismantled facets
     * take priority over StandardListings. The result is then narrowed to a sub-category when the
     * facets name one.
     */
    internal suspend fun getStandardListingsAdUnit_async() {

        mutableStandardListingAdUnit.value = StatefulResource.loading()

        val adGroup = getAdGroup(true).adGroup

        val adUnitService: IAdUnitService = Factory.shared().adUnitService(doubleClickRepository)

        // baseCategoryId is passed in both category positions. Any finer category is applied
        // afterwards, to the returned ad unit.
        val adUnitParameters = AdUnitParameters(
            adGroup,
            siteID,
            getEnvironmentDomain(),
            baseCategoryId,
            baseCategoryId
        )

        val resource = adUnitService.getAdUnit(adUnitParameters)

        if (resource.hasData()) {

            // This changes the returned ad unit before it is published. For example, if the
            // Category values are a base type id and "57", then sub is 57 and categoryID becomes
            // 57. If the value is "0", categoryID becomes null.
            resource.resource?.data?.let { adUnit ->
                // First selected category that is not one of the base inventory types
                val sub =
                    facetedItemsList.filter { it.name == "Category" }
                        .firstOrNull()?.values?.filter { !baseCategoryIds.contains(it) }
                        ?.firstOrNull()?.toInt()

                // When there is no Category facet, or every value is a base type id, categoryID is
                // left exactly as the service returned it.
                if (sub != null) {
                    adUnit.categoryID = if (sub > 0) sub else null
                }
            }

            // The service's StatefulResource is published as it is, so its state and message come
            // from the service.
            mutableStandardListingAdUnit.value = resource
        } else {
            mutableStandardListingAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * This uses the bottom ad groups from getAdGroup(false) and applies no category override.
     * getAdUnit skips it entirely for auction results.
     */
    internal suspend fun getListingsBottomAdUnit_async() {

        mutableListingsBottomAdUnit.value = StatefulResource.loading()

        val adGroup = getAdGroup(false).adGroup

        val adUnitService: IAdUnitService = Factory.shared().adUnitService(doubleClickRepository)
        val adUnitParameters = AdUnitParameters(
            adGroup,
            siteID,
            getEnvironmentDomain(),
            baseCategoryId,
            baseCategoryId
        )

        val resource = adUnitService.getAdUnit(adUnitParameters)

        if (resource.hasData()) {
            mutableListingsBottomAdUnit.value = resource
        } else {
            mutableListingsBottomAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * A logged result requires data. A resource with no data, such as a network failure, is
     * neither logged nor reported.
     */
    internal suspend fun logPhoneClick_async(trackingClick: TrackingClick) {

        val resource = trackingRepository.logPhoneNumberClick(trackingClick)

        if (resource.hasData() && resource.data?.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        } else if (resource.hasData() && resource.data?.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    /**
     * Setting 0 means "use the saved preference". defaultSortOrderUsed records whether the chosen
     * sort equals the preference, so that verifySortOrder knows whether it may follow later
     * preference changes.
     */
    override var sortOrder: Int
        get() = sortId
        set(value) {
            // For example, with a saved preference of 3, setting 0 stores 3 and marks the default
            // as used. Setting 7 stores 7 and marks it as not used.
            sortId = if (value == 0) settingsPreferences.sortId else value
            defaultSortOrderUsed = sortId == settingsPreferences.sortId
        }

    /**
     * This starts from the saved preference when the object is constructed. It is sent as sortID
     * in every search and compared with DISTANCE to decide whether a location is required.
     */
    internal var sortId: Int = settingsPreferences.sortId
    private var defaultSortOrderUsed = true
    /**
     * This page size is used both for requests and for the hasMoreData calculation.
     */
    private var pageSize = 12

    /**
     * The current listings are read before the loading state replaces them, because after that
     * they cannot be read back from mutableListings.
     */
    private fun searchListings(page: Int, size: Int) {

        val listings = mutableListings.value?.resource?.data?.listings ?: listOf()

        mutableListings.value = StatefulResource.loading()

        // The search runs inside the location callback, so the request is only built once a
        // location result, possibly null, has arrived.
        locationManager.getLocation { location ->
            if (location == null && sortId == SortValues.DISTANCE.sortId) {
                errorHandler?.onError(ListingsError.LOCATION)
            } else {
                launch {

                    val trackingAuthID = authenticationService.getTrackingUserID(
                        getResString(R.string.site_name),
                        getResString(R.string.pub),
                        environmentProvider.environment.name
                    )

                    // When there is no location and the sort is not by distance, the coordinates
                    // are sent as 0.0.
                    val context = contextWith(
                        page = page,
                        size = size,
                        lat = location?.latitude ?: 0.0,
                        lon = location?.longitude ?: 0.0,
                        trackingAuthID = trackingAuthID
                    )
                    // For page 1, searchListings_async ignores the captured listings.
                    searchListings_async(context, listings)
                }
            }
        }
    }

    /**
     * Missing decrypted user ids fall back to 0.
     */
    internal fun contextWith(
        page: Int,
        size: Int,
        lat: Double,
        lon: Double,
        trackingAuthID: Long
    ): TradeSiteListContext {
        return TradeSiteListContext().apply {
            domain = getEnvironmentDomain()
            centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
            centralTrackingUserID = trackingAuthID
            isSearchingAttachment = this@ListFragmentViewModelImpl.searchingAttachment
            pageNumber = page
            pageSize = size
            sortID = sortId
            latitude = lat
            longitude = lon
            crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
            facetedItems = facetedItemsList
            // Traced through both checks, the scope list survives only when baseCategoryId is
            // non-zero and isOtherStock is true. A case with searchingAttachment alone sets the
            // list and the next check then clears it to null.
            if (baseCategoryId != 0) {
                if (searchingAttachment || isOtherStock) {
                    currentScopeCategoryIDs = listOf(baseCategoryId)
                }
                if (!isOtherStock) {
                    currentScopeCategoryIDs = null
                }
            } else {
                currentScopeCategoryIDs = null
            }
        }
    }

    /**
     * This builds the request for a watch list add or remove, keyed by listingId, with stored ids
     * falling back to 0.
     */
    private fun contextWith(listingId: Long): TradeSiteWatchListContext {
        return TradeSiteWatchListContext().apply {
            crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L
            centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
            // Unlike search and phone click logging, this uses siteTrackingID rather than
            // getTrackingUserID.
            centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
            this.listingID = listingId
            domain = getEnvironmentDomain()
        }
    }

    /**
     * verifySortOrder must run before the search so that page 1 uses the current preferred sort.
     */
    override fun requestFirstPage() {
        verifySortOrder()
        searchListings(1, pageSize)
    }

    /**
     * The sort follows a changed preference only when the user has not chosen an explicit sort.
     * For example, with the default in use and the preference changed from 3 to 5, sortId becomes
     * 5. With an explicit sort of 7, it stays 7.
     */
    private fun verifySortOrder() {
        if (sortId != settingsPreferences.sortId) {
            if (defaultSortOrderUsed) {
                sortId = settingsPreferences.sortId
            }
        }
    }

    /**
     * Both checks use fields that only searchListings_async updates. A new page can therefore only
     * be requested after the previous page has finished loading.
     */
    override fun requestNextPage() {
        if (!isLoading && hasMoreData) {
            searchListings(page + 1, pageSize)
        }
    }

    /**
     * This publishes a page supplied by the caller, without any network request, and treats it as
     * page 1.
     */
    override fun setFilteredListPage(tradeSiteListPageModel: TradeSiteListPageModel) {
        val listings = Resource<TradeSiteListPageModel>()
        listings.data = tradeSiteListPageModel
        // page is reset before hasMoreData runs. For example, a total of 30 gives 12 < 30, so more
        // pages can follow.
        page = 1
        hasMoreData = hasMoreData(listings)
        mutableListings.value = StatefulResource.success(listings)
    }

    /**
     * This only applies when listing data is present.
     */
    override fun updateWatchListStatus(listingId: Long, isOnWatchlist: Boolean) {

        if (listings.value?.resource?.hasData() == true) {

            // The matching listing is changed in place and no new LiveData value is set, so
            // observers are not notified of this change.
            listings.value?.resource?.data?.listings?.find { it.listingID == listingId }?.apply {
                this.isOnWatchList = isOnWatchlist
            }
        }
    }

    override fun addToWatchList(listingId: Long) {
        launch {
            addToWatchList_async(contextWith(listingId))
        }
    }

    override fun removeFromWatchList(listingId: Long) {
        launch {
            removeFromWatchList_async(contextWith(listingId))
        }
    }

    /**
     * An ad group id of 1 loads the standard ad and an id of 6 loads the bottom ad. Any other id
     * does nothing.
     */
    override fun getAdUnit(doubleClickAdGroup: DoubleClickAdGroup) {
        //Set Site ID
        if (siteID == 0)
            // SiteNames.valueOf looks up an enum constant by the resource text, and that
            // constant's value becomes siteID.
            siteID = SiteNames.valueOf(getResString(R.string.site_name)).value

        when (doubleClickAdGroup.adGroupId) {

            1 -> {
                launch {
                    getStandardListingsAdUnit_async()
                }
            }

            6 -> {

                //Do not get Ad if page contains auction results
                if (isAuctionResult())
                    return

                launch {
                    getListingsBottomAdUnit_async()
                }
            }
        }

    }

    /**
     * This builds a list of facet name and value pairs for the Category, Year, ModelGroup, Model
     * and Manufacturer facets. Year ranges are expanded into one entry per year.
     */
    override val targetingKeys: List<Pair<String, List<String>>> get() {
        val facets = mutableListOf<Pair<String, List<String>>>()

        facetedItemsList.forEach { faceted ->

            val facet = facets.find { it.first == faceted.name }

            // Because && binds tighter than ||, the duplicate check applies only to Category. A
            // repeated Year, ModelGroup, Model or Manufacturer facet is added again.
            if (facet == null && faceted.name == "Category"
                || faceted.name == "Year"
                || faceted.name == "ModelGroup"
                || faceted.name == "Model"
                || faceted.name == "Manufacturer"
            ) {

                if (faceted.name == "Year") {
                    val years = arrayListOf<String>()

                    // Only the first value is read, split at "*". For example, "2010*2013" gives
                    // 2010 through 2013, which is four entries. "2015.0*" gives "2015". With no
                    // "*", both halves hold the whole value, so "2012" gives "2012".
                    val from = faceted.values[0].substringBefore("*")
                    val to = faceted.values[0].substringAfter("*")

                    if (from.isNotEmpty() && to.isNotEmpty()) {
                        val start = from.toDouble().toInt()
                        val end = to.toDouble().toInt()

                        // A reversed range such as "2015*2010" produces an empty year list, which
                        // is still added under Year.
                        if (start <= end) {
                            for (year in start..end) {
                                years.add(year.toString())
                            }
                        }
                    } else if (from.isNotEmpty()) {
                        years.add(from.toDouble().toInt().toString())
                    } else if (to.isNotEmpty()) {
                        years.add(to.toDouble().toInt().toString())
                    }

                    // The list is added even when it is empty.
                    facets.add(Pair(faceted.name, years))
                } else {
                    facets.add(Pair(faceted.name, faceted.values))
                }
            }
        }

        return facets
    }

    /**
     * Each call builds a TrackingClick from the domain, the tracking user id, the listing, the
     * phone details and the list page type, then sends it in a new coroutine.
     */
    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String) {
        launch {

            val domain = getEnvironmentDomain()

            val trackingID = authenticationService.getTrackingUserID(
                getResString(R.string.site_name),
                getResString(R.string.pub),
                environmentProvider.environment.name
            )

            val pageTypeID = PageType.List_MobileApp.value

            val tradeSiteClick =
                TrackingClick(
                    domain,
                    trackingID,
                    listingId,
                    phoneNumber,
                    phoneType,
                    pageTypeID
                )

            logPhoneClick_async(tradeSiteClick)
        }
    }

    /**
     * The checks run in order of priority: auction results, then attachment search, then
     * dismantled condition, then the plain groups. Auction results use the same group for both the
     * standard and bottom positions.
     */
    private fun getAdGroup(isStandardListingsAd: Boolean): DoubleClickAdGroup {

        return when {

            isAuctionResult() -> DoubleClickAdGroup.Auction_Results

            searchingAttachment -> if (isStandardListingsAd) DoubleClickAdGroup.AttachmentsComponents else DoubleClickAdGroup.AttachmentsComponents_Bottom

            isDismantled() -> if (isStandardListingsAd) DoubleClickAdGroup.Parts_Dismantled else DoubleClickAdGroup.Parts_Dismantled_Bottom

            isStandardListingsAd -> DoubleClickAdGroup.StandardListings
            else -> DoubleClickAdGroup.Listings_Bottom
        }
    }

    /**
     * Only the first facet whose name matches ListingType, ignoring case, is checked. Its values
     * must contain "Auction Results" exactly, with case counted.
     */
    private fun isAuctionResult(): Boolean {
        return facetedItemsList.filter { it.name.equals("ListingType", ignoreCase = true) }.let {
            when {
                it.isNotEmpty() -> {
                    //Is Auction Result
                    it[0].values.contains("Auction Results")
                }
                else -> false
            }
        }
    }

    /**
     * This works like isAuctionResult. It checks the first Condition facet for the exact value
     * "DISMANTLED".
     */
    private fun isDismantled(): Boolean {
        return facetedItemsList.filter { it.name.equals("Condition", ignoreCase = true) }.let {
            when {
                it.isNotEmpty() -> {
                    //Is Dismantled
                    it[0].values.contains("DISMANTLED")
                }
                else -> false
            }
        }
    }

    /**
     * Results are shown through the current page. For example, with a total of 30, page 2 gives 24
     * < 30, which is true, and page 3 gives 36 < 30, which is false. A missing total counts as 0.
     */
    private fun hasMoreData(resource: Resource<TradeSiteListPageModel>): Boolean =
        (page * pageSize).toLong() < (resource.data?.total ?: 0L)

    /**
     * These are string forms of five inventory type ids, so they can be compared directly with the
     * string values in facets when the ad sub-category is chosen.
     */
    val baseCategoryIds: List<String> =
        listOf(
            DSCRMeInventoryType.RECREATIONAL_VEHICLES.typeID.toString(),
            DSCRMeInventoryType.AIRCRAFT.typeID.toString(),
            DSCRMeInventoryType.CONSTRUCTION_EQUIPMENT.typeID.toString(),
            DSCRMeInventoryType.AGRICULTURAL_EQUIPMENT.typeID.toString(),
            DSCRMeInventoryType.TRUCKS.typeID.toString()
        )

    /**
     * This swaps in fresh LiveData, so earlier add or remove results are not delivered again.
     * Observers of the old objects stop receiving updates and must observe addResponse and
     * removeResponse again.
     */
    override fun resetLiveData() {
        mutableAddResponse = MutableLiveData()
        addResponse = mutableAddResponse
        mutableRemoveResponse = MutableLiveData()
        removeResponse = mutableRemoveResponse
    }
}

/*
 * Shows a paged, filterable list of listings with inline banner ads, and sends taps on listings,
 * watchlist buttons, the filter button, contact options and external links to other screens or to
 * a browser tab. onViewCreated reads the navigation arguments once into the view model (category,
 * sort, facets, manufacturer). onResume attaches LiveData observers and asks for the first page
 * when the adapter is empty, and onPause detaches them and resets the view model's LiveData.
 * Results flow from viewModel.listings into displayListingsResults, which rebuilds the adapter's
 * whole item list and, on odd-numbered pages, requests an ad unit whose arrival leads to getAd and
 * then a chained bottom ad. Watchlist changes go through the activity's WatchlistUpdatesDelegate
 * and are broadcast to other fragments, login and logout broadcasts trigger a refresh, and every
 * screen change passes its data through NavigationArgumentsFactory just before navigate is called.
 */
package com.tallenix.tradesites.ui.listings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.adUnitId
import com.tallenix.tradesites.data.model.api.tallenix.framework.DSCRMeInventoryType
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.app.NoResults
import com.tallenix.tradesites.data.model.app.RemoveFilter
import com.tallenix.tradesites.data.model.broadcastreceiver.SABroadcastReceiver
import com.tallenix.tradesites.data.model.serializable.SerializableAppliedFacets
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingsPageFirstAction
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.helpers.BroadcastReceiverHelper
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.FilterArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.ListArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.MessageArgumentKeys
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.layoutmanager.NpaLinearLayoutManager
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewModel
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewModel
import java.util.Hashtable
import javax.inject.Inject

/**
 * Several callbacks cast activity to MainActivity, so this fragment must be hosted by
 * MainActivity, or those casts throw ClassCastException.
 */
class ListFragment : BaseFragment() {

    /**
     * Read in onCreate, through setListingsFragmentComponents, to give the adapter its
     * environment, so injection has to be done before that point.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Built lazily through the base fragment's factory: the concrete ListFragmentViewModelImpl,
     * used here through the ListFragmentViewModel interface.
     */
    internal val viewModel: ListFragmentViewModel by viewModels<ListFragmentViewModelImpl> { factory }
    /**
     * Created in onCreate rather than with the view, so its rows survive view recreation;
     * setupListFragmentViews attaches it to each new RecyclerView, and onResume uses hasListings
     * to decide whether a fetch is needed.
     */
    internal lateinit var adapter: ListFragmentAdapter
    /**
     * Set only when the hosting activity implements WatchlistUpdatesDelegate; every use is a safe
     * call, so watchlist syncing is skipped otherwise.
     */
    private var watchlistUpdatesDelegate: WatchlistUpdatesDelegate? = null
    /**
     * One-shot callback from the FirstAction argument: it is called with the name of the first
     * user action ("Details", "Filter", or "Home" on stop) and then set to null, so only that
     * first action is reported.
     */
    private var firstActionReporter: ((String) -> Unit)? = null

    /**
     * False while a page is loading; allowFilterNavigation() also checks the current destination
     * before the filter screen may open.
     */
    private var allowFilterNavigation = true
    /**
     * Set in onResume when the adapter already holds rows, so the next emission that the
     * re-attached observer receives is not drawn again; the observer clears it after that one
     * emission.
     */
    private var ignoreListingsUpdates = false
    /**
     * Set when a custom tab opens and cleared on the next onResume.
     */
    private var customChromeTabOpen = false
    /**
     * Assigned only inside setWatchlistComponents, when the activity implements
     * WatchlistUpdatesDelegate; onResume and onDestroy both use it.
     */
    private lateinit var watchlistUpdateBroadcastReceiver: SABroadcastReceiver
    /**
     * Holds the most recent watchlist add/remove error snackbar; each new error replaces it.
     */
    private var snackbar: Snackbar? = null

    /**
     * The helper receives a check for whether this fragment is resumed and refresh() as the
     * action; onResume also calls onAction() on it.
     */
    private val userLoginResponseReceiver: SABroadcastReceiver =
        BroadcastReceiverHelper.createLoginStatusChangeResponseReceiver(
            { this@ListFragment.isResumed },
            { refresh() }
        )

    /**
     * Built the same way as the login receiver but registered under USER_LOGOUT, so both login and
     * logout end in refresh().
     */
    private val userLogoutResponseReceiver: SABroadcastReceiver =
        BroadcastReceiverHelper.createLoginStatusChangeResponseReceiver(
            { this@ListFragment.isResumed },
            { refresh() }
        )

    /**
     * Builds the adapter and its listeners before any view exists, and registers the watchlist
     * receiver here, which onDestroy removes, so that receiver spans view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setListingsFragmentComponents()
        setWatchlistComponents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    /**
     * Leaving the screen with no earlier action reports "Home"; after any earlier report the
     * callback is null and nothing more is sent.
     */
    override fun onStop() {
        super.onStop()
        firstActionReporter?.invoke("Home")
        firstActionReporter = null
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.ListingsList)
        // Observers are attached on every resume and removed in onPause, so listing, watchlist and
        // ad updates reach this fragment only while it is resumed.
        setObservers()
        // An empty adapter (first visit, or after refresh cleared it) fetches page one; otherwise
        // the existing rows stay and the replayed listings value is ignored once.
        if (!adapter.hasListings()) {
            viewModel.requestFirstPage()
        } else {
            ignoreListingsUpdates = true
        }
        if(customChromeTabOpen){
            customChromeTabOpen = false
        }
        // Each receiver's onAction runs on every resume.
        userLoginResponseReceiver.onAction()
        userLogoutResponseReceiver.onAction()
        watchlistUpdateBroadcastReceiver.onAction()
    }

    /**
     * Observers are removed before the view model's LiveData is reset.
     */
    override fun onPause() {
        super.onPause()
        removeObservers()
        viewModel.resetLiveData()
    }

    /**
     * Views are set up on every call because the view is new each time, but the arguments are read
     * only once: when navigationArguments is already initialized, the early return keeps the view
     * model's current category, sort and facets instead of re-reading the shared map.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListFragmentViews()
        if (navigationArgumentsInitialized()) {
            return
        }
        // Takes the map that the navigating screen stored; missing keys default to category 0, not
        // searching attachments, sort 0 and not other stock.
        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
        viewModel.baseCategoryId = navigationArguments.getOrDefault(
            ListArgumentKeys.BaseCategoryId.key, 0
        ) as Int
        viewModel.searchingAttachment = navigationArguments.getOrDefault(
            ListArgumentKeys.IsSearchingAttachment.key, false
        ) as Boolean
        viewModel.sortOrder =
            navigationArguments.getOrDefault(ListArgumentKeys.SortId.key, 0) as Int
        viewModel.isOtherStock = navigationArguments
            .getOrDefault(ListArgumentKeys.IsOtherStock.key, false) as Boolean

        // The faceted-item and applied-facet arguments are optional and become null when absent.
        val facetedItems =
            if (navigationArguments.get(ListArgumentKeys.FacetedItems.key) != null) {
                navigationArguments.get(ListArgumentKeys.FacetedItems.key) as SerializableWebListingElasticSearchCriterion
            } else {
                null
            }

        val appliedFacets =
            if (navigationArguments.get(ListArgumentKeys.AppliedFacets.key) != null) {
                navigationArguments.get(ListArgumentKeys.AppliedFacets.key) as SerializableAppliedFacets
            } else {
                null
            }

        // Only present when the previous screen wants the first action reported; otherwise
        // firstActionReporter stays null and nothing is reported.
        if (navigationArguments.get(ListArgumentKeys.FirstAction.key) != null) {
            firstActionReporter =
                (navigationArguments.get(ListArgumentKeys.FirstAction.key) as SerializableListingsPageFirstAction).firstAction
        }
        val categoryIds =
            if (navigationArguments.get(ListArgumentKeys.CategoryIds.key) != null) {
                navigationArguments.get(ListArgumentKeys.CategoryIds.key) as SerializableCategoryIDs
            } else {
                null
            }
        // An absent manufacturer gives no manufacturer criterion below.
        val manufacturerName =
            if (navigationArguments.get(ListArgumentKeys.ManufacturerName.key) != null) {
                navigationArguments.get(ListArgumentKeys.ManufacturerName.key) as String
            } else {
                ""
            }

        // Fresh lists take copies of the argument contents, so the criteria appended below do not
        // touch the argument objects' lists.
        var facetedItemsList = ArrayList<WebListingElasticSearchCriterion>()
        if(!facetedItems?.facetedItems.isNullOrEmpty()) {
            facetedItemsList.addAll(facetedItems!!.facetedItems)
        }
        var appliedFacetsList = ArrayList<AppliedFacet>()
        if(!appliedFacets?.appliedFacets.isNullOrEmpty()) {
            appliedFacetsList.addAll(appliedFacets!!.appliedFacets)
        }

        // Category 0 means none was passed, so the app's display label picks a default inventory
        // type, and searchingAttachment chooses the attachments type over the main one; a label
        // that matches no case leaves the id at 0.
        if (viewModel.baseCategoryId == 0) {
            viewModel.baseCategoryId = when (requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString()) {
                "TractorHouse", "debug_TractorHouse" -> {
                    if (viewModel.searchingAttachment) {
                        DSCRMeInventoryType.AGRICULTURAL_ATTACHMENTS.typeID
                    } else {
                        DSCRMeInventoryType.AGRICULTURAL_EQUIPMENT.typeID
                    }
                }
                "Controller", "debug_Controller" -> {
                    if (viewModel.searchingAttachment) {
                        DSCRMeInventoryType.AIRCRAFT_ATTACHMENTS.typeID
                    } else {
                        DSCRMeInventoryType.AIRCRAFT.typeID
                    }
                }
                "TruckPaper", "debug_TruckPaper" -> {
                    if (viewModel.searchingAttachment) {
                        DSCRMeInventoryType.TRUCK_ATTACHMENTS.typeID
                    } else {
                        DSCRMeInventoryType.TRUCKS.typeID
                    }
                }
                "RVUniverse", "debug_RVUniverse" -> {
                    if (viewModel.searchingAttachment) {
                        DSCRMeInventoryType.TRUCK_ATTACHMENTS.typeID
                    } else {
                        DSCRMeInventoryType.RECREATIONAL_VEHICLES.typeID
                    }
                }
                "MachineryTrader", "debug_MachineryTrader" -> {
                    if (viewModel.searchingAttachment) {
                        DSCRMeInventoryType.CONSTRUCTION_ATTACHMENTS.typeID
                    } else {
                        DSCRMeInventoryType.CONSTRUCTION_EQUIPMENT.typeID
                    }
                }
                else -> {
                    viewModel.baseCategoryId
                }
            }
        }

        // Appends one "Manufacturer" criterion holding only that name, next to any faceted items
        // passed in; for example, two passed criteria plus a manufacturer give three.
        if (!manufacturerName.isNullOrEmpty()) {
            var manufacturerCriterion = WebListingElasticSearchCriterion()
            manufacturerCriterion.name = "Manufacturer"
            manufacturerCriterion.values = listOf(manufacturerName)
            facetedItemsList.add(manufacturerCriterion)
        }

        // Both lists are kept on the view model for later page requests, for the filter screen's
        // CurrentFilter and for removeFilter.
        viewModel.facetedItemsList = facetedItemsList
        viewModel.appliedFacetsList = appliedFacetsList
    }

    /**
     * Unregisters all three receivers, including the watchlist one registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenterService.removeObserver(context, userLoginResponseReceiver)
        NotificationCenterService.removeObserver(context, userLogoutResponseReceiver)
        NotificationCenterService.removeObserver(context, watchlistUpdateBroadcastReceiver)
    }

    private fun setListingsFragmentComponents() {
        adapter = ListFragmentAdapter(firebaseEventHelper)
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        // A listing tap reports "Details", stores the id and display group, and adds the header
        // only when it is non-null (otherwise an empty map is merged), then opens details.
        adapter.itemClickListener = object : RecyclerViewItemListener {
            override fun onItemSelected(listingId: Long, displayGroup: String, listingHeader: ListingHeader?) {
                firstActionReporter?.invoke("Details")
                firstActionReporter = null
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        DetailsArgumentKeys.ListingId.key to listingId,
                        DetailsArgumentKeys.DisplayGroup.key to displayGroup
                    ) + (listingHeader?.let { mapOf(DetailsArgumentKeys.ListingHeader.key to it) } ?: emptyMap())
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionDetails())
            }

            override fun getSiteName(): SiteNames = (activity as MainActivity).siteName
        }
        adapter.contactUsListener = ListingsContactUsListener(this)
        // When logged in, the delegate is told first and then the view model is asked to add; when
        // logged out, the login screen opens and nothing is changed.
        adapter.watchListClickListener = object : WatchListButtonClickListener {
            override fun addToWatchList(listingID: Long) {
                if ((activity as MainActivity).loggedIn()) {
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, true)
                    viewModel.addToWatchList(listingID)

                    // Finds the listing in the current page data only to choose the analytics
                    // type; when no listing matches, the chain yields null and no event is logged.
                    viewModel.listings.value?.resource?.data?.listings?.find { x -> x.listingID == listingID }
                        ?.let {
                            if (it.isAttachment) {
                                FirebaseEventHelper.ListingType.Attachment
                            } else
                                FirebaseEventHelper.ListingType.Listing
                        }.also {
                            if (it != null) {
                                firebaseEventHelper.log(
                                    FirebaseEventHelper.EventType.Watchlist,
                                    it)
                            }}
                } else {
                    findNavController().navigate(R.id.dest_login)
                }
            }

            override fun removeFromWatchList(listingID: Long) {
                if ((activity as MainActivity).loggedIn()) {
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, false)
                    viewModel.removeFromWatchList(listingID)
                } else {
                    findNavController().navigate(R.id.dest_login)
                }
            }
        }
        // Rental, buy-now and auction links all open in a custom tab through openBrowser.
        adapter.rentalLeaseListener = { url -> openBrowser(url) }
        adapter.buyNowListener = { url -> openBrowser(url) }
        adapter.toAuctionListener = { url -> openBrowser(url) }
        adapter.openBuyersPremium = BuyersPremiumClickHandler(this)
        adapter.environment = environmentProvider.environment
        adapter.warrantyBadgeListener = object : WarrantyBadgeListener {
            override fun checkWarranty(listingModel: ListingModel) {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingModel))
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel),
                        MessageArgumentKeys.MessageType.key to MessageType.WARRANTY,
                        MessageArgumentKeys.IsWarrantyRequest.key to true
                    )
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionSendAMessageFragment())
            }
        }
        // Lets the view model resolve string resources through this fragment.
        viewModel.getResString = { id -> getResString(id) }

        // Error handling for view model requests goes through ListingsErrorHandler, which is given
        // this fragment.
        viewModel.errorHandler = ListingsErrorHandler(this)
    }

    /**
     * Maps a listing to its analytics type: Attachment when isAttachment is true, otherwise
     * Listing.
     */
    internal fun listingType(listing: ListingModel): FirebaseEventHelper.ListingType {
        return if (listing.isAttachment) {
            FirebaseEventHelper.ListingType.Attachment
        } else
            FirebaseEventHelper.ListingType.Listing
    }

    /**
     * The layout manager, adapter and scroll listener are reattached to each new RecyclerView,
     * while the adapter itself persists.
     */
    private fun setupListFragmentViews() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            NpaLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Request the next page when the list is scrolled near its end
        onTopBannerAdScrollListener.customAction = { recyclerView: RecyclerView, _: Int, _: Int ->
            val scrollOffset: Int = recyclerView.computeVerticalScrollOffset()
            val extentOffset: Int = recyclerView.computeVerticalScrollExtent()
            val totalOffset: Int = recyclerView.computeVerticalScrollRange()
            val currentOffset = totalOffset - extentOffset - scrollOffset
            if (currentOffset <= 6000) {
                // Remaining scroll distance is range minus extent minus offset; for example, range
                // 20000, extent 2000 and offset 12500 leave 5500, which is at most 6000, so the
                // next page is asked for, and this check runs on every scroll callback.
                viewModel.requestNextPage()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(onTopBannerAdScrollListener)

        // Pull-to-refresh clears the list and reloads page one through refresh().
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
            .setOnRefreshListener { refresh() }
        // The first action is reported on every tap, even when navigation is then refused; the
        // filter screen receives the current search state, with faceted items as CurrentFilter.
        requireView().findViewById<RelativeLayout>(R.id.button_filter).setOnClickListener {
            firstActionReporter?.invoke("Filter")
            firstActionReporter = null
            if (allowFilterNavigation()) {
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        FilterArgumentKeys.IsSearchingAttachment.key to viewModel.searchingAttachment,
                        FilterArgumentKeys.IsOtherStock.key to viewModel.isOtherStock,
                        FilterArgumentKeys.SortId.key to viewModel.sortOrder,
                        FilterArgumentKeys.BaseCategoryId.key to viewModel.baseCategoryId,
                        FilterArgumentKeys.CurrentFilter.key to viewModel.facetedItemsList
                    )
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionFilter())
            }
        }
    }

    /**
     * Called from onCreate; without a WatchlistUpdatesDelegate activity, neither the delegate nor
     * the receiver is set up.
     */
    private fun setWatchlistComponents() {
        (activity as? WatchlistUpdatesDelegate)?.let {
            watchlistUpdatesDelegate = it
            // A WATCHLIST_STATUS_UPDATE broadcast leads to updateWatchlistStatus(true), which
            // applies the change locally without broadcasting it again.
            watchlistUpdateBroadcastReceiver = BroadcastReceiverHelper.createWatchlistUpdateReceiver(
                uniqueFragmentId,
                watchlistUpdatesDelegate,
                { this@ListFragment.isResumed },
                { updateWatchlistStatus(true) }
            )
            NotificationCenterService.addObserver(
                context,
                NotificationType.WATCHLIST_STATUS_UPDATE,
                watchlistUpdateBroadcastReceiver
            )
        }
    }

    private fun setObservers() {
        // LiveData observers are bound to the fragment's own lifecycle and removed by hand in
        // onPause.
        viewModel.listings.observe(this) {
            when (it.state) {
                StatefulResource.State.LOADING -> if (!ignoreListingsUpdates) {
                    displayListingsLoading()
                }
                StatefulResource.State.SUCCESS -> if (!ignoreListingsUpdates) {
                    displayListingsResults()
                }
                else -> if (!ignoreListingsUpdates) {
                    displayListingsError()
                }
            }
            // The ignore flag is cleared after whichever emission arrives first, whatever its
            // state, so only one update is ever skipped.
            ignoreListingsUpdates = false
        }

        viewModel.addResponse.observe(this) {
            when (it.state) {
                StatefulResource.State.LOADING -> {}
                // On success, the delegate's pending update for this fragment is applied and
                // broadcast; on error, a snackbar shows the message, and a null message shows
                // nothing.
                StatefulResource.State.SUCCESS -> updateWatchlistStatus()
                else -> {
                    snackbar = it.message?.let { text ->
                        Snackbar.make(
                            requireView().findViewById(R.id.recycler_view),
                            text,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }
            }
        }

        viewModel.removeResponse.observe(this) {
            when (it.state) {
                StatefulResource.State.LOADING -> {}
                StatefulResource.State.SUCCESS -> updateWatchlistStatus()
                else -> {
                    snackbar = it.message?.let { text ->
                        Snackbar.make(
                            requireView().findViewById(R.id.recycler_view),
                            text,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }
            }
        }

        // When an ad view can be built, it is placed as the StandardListings ad and the
        // Listings_Bottom unit is then requested; if getAd returns null because the fragment is
        // detached, neither step happens.
        viewModel.standardListingsAdUnit.observe(this) {
            when (it.state) {
                StatefulResource.State.SUCCESS -> {
                    val view = it.data?.let { adUnit -> getAd(adUnit) }
                    if (view != null) {
                        viewModel.page
                        adapter.placeAd(view, DoubleClickAdGroup.StandardListings)
                        viewModel.getAdUnit(DoubleClickAdGroup.Listings_Bottom)
                    }
                }
                else -> {}
            }
        }

        // The bottom ad is requested only from the standard ad path above, so it appears only
        // after a standard ad was placed.
        viewModel.listingsBottomAdUnit.observe(this) {
            when (it.state) {
                StatefulResource.State.SUCCESS -> {
                    val view = it.data?.let { adUnit -> getAd(adUnit) }
                    if (view != null) {
                        viewModel.page
                        adapter.placeAd(view, DoubleClickAdGroup.Listings_Bottom)
                    }
                }
                else -> {}
            }
        }

        // Login and logout receivers are registered here, from onResume; onDestroy removes them.
        NotificationCenterService.addObserver(context, NotificationType.USER_LOGIN, userLoginResponseReceiver)
        NotificationCenterService.addObserver(context, NotificationType.USER_LOGOUT, userLogoutResponseReceiver)
    }

    /**
     * Only LiveData observers are removed here; the notification receivers stay registered.
     */
    private fun removeObservers() {
        viewModel.listings.removeObservers(this)
        viewModel.addResponse.removeObservers(this)
        viewModel.removeResponse.removeObservers(this)
        viewModel.standardListingsAdUnit.removeObservers(this)
        viewModel.listingsBottomAdUnit.removeObservers(this)
    }

    /**
     * Clearing the pool and the adapter drops every old row before page one is requested, so
     * hasListings is false until results arrive.
     */
    internal fun refresh() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).recycledViewPool.clear()
        adapter.clear()
        viewModel.requestFirstPage()
    }

    /**
     * Only the first page (page 0) swaps the whole list for a single "ProgressBarToken" row; later
     * pages keep their rows. The filter button stays disabled until results are displayed.
     */
    private fun displayListingsLoading() {
        allowFilterNavigation = false
        if (viewModel.page == 0) {
            adapter.updateRecyclerViewList(listOf("ProgressBarToken"))
        }
        requireView().findViewById<RelativeLayout>(R.id.button_filter).isEnabled = false
    }

    /**
     * Rebuilds the entire item list: a count header, one row per listing, and a trailing
     * "ProgressBarToken" row while more data remains. For example, a total of 42 gives the header
     * "42 RESULTS".
     */
    private fun displayListingsResults() {
        val listings = mutableListOf<Any>()
        // Only a total of exactly 0 counts as empty; when the data is null, noListings is false
        // and the header reads "0 RESULTS".
        val noListings = viewModel.listings.value?.resource?.data?.total == 0L
        if (!noListings) {
            listings.add(
                ResultCountViewModel(
                    "${viewModel.listings.value?.resource?.data?.total ?: 0} RESULTS"
                )
            )
        }
        viewModel.listings.value?.resource?.data?.listings
            ?.forEach { listings.add(ListingViewModel(it)) }
        if (viewModel.hasMoreData) {
            listings.add("ProgressBarToken")
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled =
            !noListings

        // With no results, the background turns white and a NoResults row lists one removable chip
        // for each applied facet.
        if (noListings) {
            requireView().findViewById<ConstraintLayout>(R.id.list_fragment_layout)
                .setBackgroundColor(resources.getColor(R.color.white))
            val appliedFiltersToDisplay = ArrayList<RemoveFilter>()
            viewModel.appliedFacetsList.forEach {
                // Removing a chip drops that facet from both lists, fetches page one again and
                // logs the action.
                appliedFiltersToDisplay.add(RemoveFilter(it.displayText) { name ->
                    removeFilter(name)
                    viewModel.requestFirstPage()
                    firebaseEventHelper.logActionWithEvent(
                        FirebaseEventHelper.EventType.NoListingsFound,
                        "Filter"
                    )
                    firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.ListingsList)
                })
            }
            listings.add(
                NoResults(appliedFiltersToDisplay) {
                    // "Start a New Search" empties the faceted criteria and fetches page one.
                    viewModel.facetedItemsList = emptyList()
                    viewModel.requestFirstPage()
                    firebaseEventHelper.logActionWithEvent(
                        FirebaseEventHelper.EventType.NoListingsFound,
                        "Start a New Search"
                    )
                    firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.ListingsList)
                }
            )
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.list_fragment_layout)
                .setBackgroundColor(resources.getColor(R.color.light_grey))
        }

        adapter.updateRecyclerViewList(listings)
        // Passes the activity's current postal code to the adapter after each rebuild.
        adapter.setCurrentLocation((activity as MainActivity).locationManager.currentPostalCode())
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
        allowFilterNavigation = true

        if (!noListings) {
            // Ads are requested on pages 1, 3, 5 and so on: for page 3, (3-1)%2 is 0, so an ad is
            // requested; for page 2, 1%2 is 1, so none is.
            if ((viewModel.page - 1) % 2 == 0) {
                viewModel.getAdUnit(DoubleClickAdGroup.StandardListings)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.button_filter).isEnabled = true
    }

    /**
     * Filter navigation is allowed again, and the error display runs on the UI thread through
     * ListingsErrorRunnable; when activity is null, nothing runs.
     */
    private fun displayListingsError() {
        allowFilterNavigation = true
        activity?.runOnUiThread(ListingsErrorRunnable(this))
    }

    /**
     * Removes the applied facet whose displayText equals name (the last match wins) and takes its
     * value out of the criterion whose name equals the facet's fieldName; when no facet matches,
     * both lists are stored back unchanged.
     */
    private fun removeFilter(name: String) {
        var facetToRemove : AppliedFacet? = null
        val appliedFacetsMutableList = viewModel.appliedFacetsList.toMutableList()
        // toMutableList copies only the list, so criterion objects are shared with the previous
        // list, and the value changes below alter those same objects.
        val facetedItemsMutableList = viewModel.facetedItemsList.toMutableList()


        appliedFacetsMutableList.forEachIndexed { index, appliedFacet ->
            if(appliedFacet.displayText == name) {
                facetToRemove = appliedFacet
            }
        }

        facetToRemove?.let { removableFacet ->
            appliedFacetsMutableList.remove(removableFacet)

            var facetedItemToRemove : WebListingElasticSearchCriterion? = null
            facetedItemsMutableList.forEachIndexed { index, webListingElasticSearchCriterion ->
                if(removableFacet.fieldName == webListingElasticSearchCriterion.name){
                    facetedItemToRemove = webListingElasticSearchCriterion
                }
            }

            facetedItemToRemove?.let { removableFacetedItem ->
                val removableFacetedItemValues:MutableList<String> = removableFacetedItem.values.toMutableList()
                removableFacetedItemValues.remove(removableFacet.value)

                // For example, a criterion with values [A, B] losing A keeps [B], while one with
                // only [A] is dropped from the list.
                if (removableFacetedItemValues.size == 0) {
                    facetedItemsMutableList.remove(removableFacetedItem)
                } else {
                    removableFacetedItem.values = removableFacetedItemValues
                }
                removableFacetedItem.values = removableFacetedItemValues.toList()
            }
        }
        // New immutable lists replace the view model's lists; the caller then asks for page one
        // again.
        viewModel.appliedFacetsList = appliedFacetsMutableList.toList()
        viewModel.facetedItemsList = facetedItemsMutableList.toList()
    }

    /**
     * Applies the delegate's pending update for this fragment, if any, to the view model and then,
     * on the main thread, to the adapter row.
     */
    private fun updateWatchlistStatus(isExternalUpdate: Boolean = false) {
        watchlistUpdatesDelegate?.pendingWatchlistStatusUpdate(uniqueFragmentId)?.run {
            val listingId = listingId
            val isOnWatchlist = isOnWatchlist
            //update viewModel
            viewModel.updateWatchListStatus(listingId, isOnWatchlist)
            //update UI
            executeOnMainThread {
                adapter.updateListingWatchlist(listingId, isOnWatchlist)
                // Only local changes are broadcast; receivers call with isExternalUpdate true, so
                // a broadcast does not trigger another broadcast.
                if (!isExternalUpdate) {
                    // notify other active watchlist fragments
                    context?.let {
                        BroadcastReceiverHelper.notifyWatchlistStatusUpdate(
                            it,
                            listingId,
                            isOnWatchlist,
                            uniqueFragmentId
                        )
                    }
                }
            }
        }
    }

    /**
     * Collects one action for each contact channel the listing allows; two or more open a bottom
     * sheet (options not collected stay null), exactly one runs at once, and none does nothing.
     */
    internal fun displayContactUsOptions(listing: ListingModel) {
        val table : Hashtable<String, Runnable> = Hashtable()

        if(listing.showCheckAvailability) {
            table["Check Availability"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listing))
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        MessageArgumentKeys.Listing.key to SerializableListingModel(listing),
                        MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY
                    )
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionSendAMessageFragment())
            }
        }

        if(listing.showSAM) {
            table["Email Seller"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listing))
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        MessageArgumentKeys.Listing.key to SerializableListingModel(listing),
                        MessageArgumentKeys.MessageType.key to MessageType.EMAIL
                    )
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionSendAMessageFragment())
            }
        }

        if(listing.showVideoChat) {
            table["Video Chat"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listing))
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        MessageArgumentKeys.Listing.key to SerializableListingModel(listing),
                        MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT
                    )
                )
                findNavController().navigate(ListFragmentDirections.tabbedNavigationActionSendAMessageFragment())
            }
        }

        listing.fBMessengerURL?.let {
            if (it.isNotEmpty()) {
                val fbPhoneLink = it
                val fbPhoneNumber = it.replace("https://m.me/", "")
                table["Messenger"] = Runnable {
                    viewModel.logPhoneClick(listing.listingID, fbPhoneNumber, "Facebook Messaging")
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fbPhoneLink))
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listingType(listing))
                    startActivity(browserIntent)
                }
            }
        }

        listing.whatsAppURL?.let {
            if (it.isNotEmpty()) {
                // Phone number is the link path without the query string
                val whatsAppPhoneLink = it
                val whatsAppPhoneNumber = it.replace("https://wa.me/","+").replaceAfterLast('?', "").replace("?","")
                table["WhatsApp"] = Runnable {
                    viewModel.logPhoneClick(listing.listingID, whatsAppPhoneNumber, "WhatsApp Text Phone")
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppPhoneLink))
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType(listing))
                    startActivity(browserIntent)
                }
            }
        }

        // Hashtable key order is not defined, but with exactly one entry the first key is the only
        // key.
        if(table.size > 1){
            val contactUsBottomSheetDialog =  ContactUsBottomSheetDialog()
            contactUsBottomSheetDialog.runnableCheckAvailability = table["Check Availability"]
            contactUsBottomSheetDialog.runnableEmailSeller = table["Email Seller"]
            contactUsBottomSheetDialog.runnableVideoChat = table["Video Chat"]
            contactUsBottomSheetDialog.runnableWhatsApp = table["WhatsApp"]
            contactUsBottomSheetDialog.runnableFacebookMessenger = table["Messenger"]
            contactUsBottomSheetDialog.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        }
        else if(table.size == 1){
            table[table.keys.toTypedArray().get(0)]?.run()
        }
    }

    /**
     * True only when no load is in progress and the current destination is the home list or the
     * search tab, so a second tap after navigation has left those destinations does not call
     * navigate.
     */
    private fun allowFilterNavigation() : Boolean {
        val destId = findNavController().currentDestination?.id ?: 0
        return allowFilterNavigation &&
                (destId == R.id.home_tab_navigation_destination_list || destId == R.id.search_tab_navigation_destination_search)
    }

    internal fun getTextMessageBody(listing: ListingModel) : String =
        "I have a question about the ${listing.year} ${listing.manufacturer} ${listing.model} ${listing.websiteURL}"

    /**
     * Returns null when the fragment has no context; otherwise it builds the view, starts loading
     * the ad immediately, and centers the view horizontally in FrameLayout parameters for the
     * adapter to place.
     */
    private fun getAd(doubleClickAdUnit: DoubleClickAdUnit): AdManagerAdView? {
        val ctx = context ?: return null
        var adView = AdManagerAdView(ctx)
        adView.setAdSizes(AdSize(1, 1 ))
        adView.setAdUnitId(doubleClickAdUnit.adUnitId())

        val builder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()

        // Only add targeting keys when the ad unit has a category greater than 0
        if ((doubleClickAdUnit.categoryID ?: 0) > 0) {
            for ((key, values) in viewModel.targetingKeys) {
                builder.addCustomTargeting(key, values)
            }
        }
        // Build request and load ad.
        val adRequest = builder.build()
        adView.loadAd(adRequest)
        adView.setVisibility(View.VISIBLE)

        // BannerAdListener receives this ad view and the context, and handles the ad's load
        // events.
        adView.setAdListener(BannerAdListener(adView, ctx))

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        adView.setLayoutParams(params)

        return adView
    }

    /**
     * Opens the URL in a custom tab with a primary-colored toolbar, a "Done" text close icon drawn
     * by MainActivity, a share item, and zoom animations; requireContext throws if the fragment is
     * detached.
     */
    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

}

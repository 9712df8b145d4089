/*
 * Robolectric tests for the Search tab's results list against a stub server: the first page
 * request, the count cell, paging on scroll, pull to reload, list ad rows, the error cell's retry
 * and the location-based distance sort. Each test launches the activity, opens the tab through
 * bottom navigation, then polls with waitFor, since results load asynchronously. The top-level
 * helpers reach the nav host's current fragment and, by reflection, the adapter's private objects
 * list, so assertions read the models behind the rows rather than only the views. Requests are
 * checked through what the stub received on List/Search.
 */
package com.tallenix.tradesites.ui.listings

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NoResults
import com.tallenix.tradesites.ui.filter.FilterFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewModel
import com.tallenix.tradesites.ui.login.settle
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The Search tab's results list with its list ads and location rules. */
class ListFragmentTest : AppTest() {

    @Test
    fun searchTabShowsTheCountAndCellsPagesOnScrollAndReloadsOnPull() {
        val activity = launch()
        val list = openSearchTab(activity)
        // The first request asks for page 1 of 12 rows with sort 1.
        val first = server.received("List/Search").last()
        assertEquals(1, first.get("PageNumber").asInt)
        assertEquals(12, first.get("PageSize").asInt)
        assertEquals(1, first.get("SortID").asInt)
        // Exactly one count cell is present, carrying the stub's total.
        assertEquals("39 RESULTS", items(list).filterIsInstance<ResultCountViewModel>().single().resultCount)
        assertEquals(12, listings(list).size)
        settle()
        // Settling lays out the rows before a view holder is looked up; the first ListingViewModel
        // is not at position 0, because other rows come ahead of it.
        val cell = recycler(list).findViewHolderForAdapterPosition(items(list).indexOfFirst { it is ListingViewModel })!!.itemView
        assertEquals(listings(list)[0].listingTitle, cell.findViewById<TextView>(R.id.text_view_list_title).text.toString())

        // 3000 pixels is not near enough to the end to load more; the further 9000 is.
        recycler(list).scrollBy(0, 3000)
        settle()
        assertEquals(12, listings(list).size) // not yet near the end
        recycler(list).scrollBy(0, 9000)
        waitFor("page 2") { listings(list).size == 24 }
        assertTrue(server.received("List/Search").any { it.get("PageNumber").asInt == 2 })
        // Twenty-four distinct ids show that page 2 was appended, not page 1 repeated.
        assertEquals(24, listings(list).map { it.listingID }.distinct().size)

        // SwipeRefreshLayout has no public way to fire its listener, so its private mListener is
        // read and onRefresh is called as a pull would.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        val asked = server.received("List/Search").size
        (pull.get(list.requireView().findViewById(R.id.swipeContainer)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A new request and the list back at 12 rows show that the reload replaced the paged rows
        // instead of adding to them.
        waitFor("the reload") { server.received("List/Search").size > asked && listings(list).size == 12 }
        assertEquals(1, server.received("List/Search").last().get("PageNumber").asInt)

        settle() // a listing without a header opens its details too
        // Picks the first listing whose listingHeader is null.
        recycler(list).findViewHolderForAdapterPosition(items(list).indexOfFirst { it is ListingViewModel && it.listingModel.listingHeader == null })!!
            .itemView.performClick()
        assertEquals(R.id.search_tab_navigation_destination_details, list.findNavController().currentDestination?.id)
    }

    @Test
    fun listAdsAreRequestedForTheListGroupsAndPlacedAtTheirRows() {
        val activity = launch()
        val list = openSearchTab(activity)
        // Two ad rows are expected, at item indexes 0 and 7.
        waitFor("both ad rows") { items(list).count { it is AdManagerAdView } == 2 }
        val ads = items(list).withIndex().filter { it.value is AdManagerAdView }
        assertEquals(listOf(0, 7), ads.map { it.index })
        assertEquals("/101960517/machinery_app/listings_top", (ads[0].value as AdManagerAdView).adUnitId)
        assertEquals("/101960517/machinery_app/listings_bottom", (ads[1].value as AdManagerAdView).adUnitId)
        // Ads never load in the test, yet their rows stay in place.
        settle() // no ad loads: the rows stay, the list still scrolls to the next page
        recycler(list).scrollBy(0, 12000)
        waitFor("page 2") { listings(list).size == 24 }
    }

    @Test
    fun aServerErrorShowsTheErrorCellWhoseRetryRerunsTheSearch() {
        val activity = launch()
        // The port is kept so the server can be restarted at the same address; the loaded check
        // then waits for a NetworkError as the first item instead of for listings.
        val port = server.port()
        server.stop()
        val list = openSearchTab(activity) { items(it).firstOrNull() is NetworkError }
        // the filter button stays usable beside the error cell
        list.requireView().findViewById<android.view.View>(R.id.button_filter).performClick()
        waitFor("the filter screen") { searchTabFragment(activity) is FilterFragment }
        activity.onBackPressed()
        // Going back must return the same ListFragment instance, still showing the error cell.
        waitFor("the error cell again") { searchTabFragment(activity) === list && items(list).firstOrNull() is NetworkError }
        server = StubServer.start(port)
        settle()
        // The error cell holds its own list of actions; the retry is found by its RETRY label.
        val cell = recycler(list).findViewHolderForAdapterPosition(0)!!.itemView
        val actions = cell.findViewById<RecyclerView>(R.id.recycler_view_network_error)
        settle()
        val retry = (0 until actions.childCount).map { actions.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text_network_action_value).text == "RETRY" }
        retry.findViewById<android.view.View>(R.id.button_action).performClick()
        waitFor("the results") { listings(list).size == 12 }
    }

    /** Location allowed and on, and the distance sort saved as the default. */
    private fun allowLocationAndSaveDistanceSort(): Application {
        // Grants coarse location, turns the provider on and saves sort id 6, which these tests
        // treat as the distance sort; commit writes synchronously, so the value is stored before
        // launch.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        app.getSharedPreferences(app.getString(R.string.shared_preference_file_key), Context.MODE_PRIVATE)
            .edit().putInt("DEFAULT_SORT_ID", 6).commit()
        return app
    }

    @Test
    fun distanceSortWithoutAFixFallsBackToBestMatchWithTheMessage() {
        // location allowed and on, but no fix to be had: the saved distance sort stays, the search can't use it
        val app = allowLocationAndSaveDistanceSort()
        val activity = launch()
        val list = openSearchTab(activity)
        // With no fix, every search is sent with sort 1 and a message dialog explains that
        // distance sort is unavailable.
        assertTrue(server.received("List/Search").all { it.get("SortID").asInt == 1 })
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals(app.getString(R.string.sort_by_distance_unavailable),
            dialog.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        assertEquals(12, listings(list).size)
    }

    @Test
    fun withALocationTheSearchSendsItAndDistanceSortOrdersByDistance() {
        allowLocationAndSaveDistanceSort()
        val activity = launch()
        // Play services can't run here: the fused provider is a double that knows the device is in Denver
        val fix = Location("fused").apply { latitude = 39.74; longitude = -104.99; time = System.currentTimeMillis() }
        // A dynamic proxy implements the client interface: getLastLocation returns a completed
        // task holding the fix, and any other call throws, so unexpected use fails loudly.
        val fused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
            if (method.name == "getLastLocation") Tasks.forResult(fix) else throw UnsupportedOperationException(method.name)
        }
        // The private client on the activity's location manager is replaced before the tab opens,
        // so the first search already has the fix.
        com.tallenix.tradesites.location.LocationManager::class.java.getDeclaredField("fusedLocationProviderClient")
            .apply { isAccessible = true }.set(activity.locationManager, fused)
        val list = openSearchTab(activity)
        // Exactly one request uses sort 6, and it carries the fix's coordinates.
        val sent = server.received("List/Search").single { it.get("SortID").asInt == 6 }
        assertEquals(39.74, sent.get("Latitude").asDouble, 1e-9)
        assertEquals(-104.99, sent.get("Longitude").asDouble, 1e-9)
        val distances = listings(list).map { it.distanceValue }
        assertEquals(distances.sorted(), distances)
        // Rows come back in ascending distance, from under 10 to over 300.
        assertTrue(distances.first() < 10 && distances.last() > 300)
        // location turned off meanwhile: the filter screen opens though the saved sort isn't among its options now
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        list.requireView().findViewById<android.view.View>(R.id.button_filter).performClick()
        // Settling inside the condition lets pending main-thread work run between checks; the wait
        // ends once the sort label shows any text.
        waitFor("the filter's sort") { settle(); (searchTabFragment(activity) as? FilterFragment)
            ?.view?.findViewById<TextView>(R.id.text_view_sort_order)?.text?.isNotEmpty() == true }
    }
}

/** The fragment the Search tab shows now. */
internal fun searchTabFragment(activity: MainActivity): Fragment =
    FragmentManager.findFragment<NavHostFragment>(activity.findViewById<android.view.ViewGroup>(R.id.nav_host_search).getChildAt(0))
        .childFragmentManager.primaryNavigationFragment!!

/**
 * Selecting the search menu item switches tabs; by default, loaded means the list holds at least
 * one listing.
 */
internal fun AppTest.openSearchTab(activity: MainActivity, loaded: (ListFragment) -> Boolean = { listings(it).isNotEmpty() }): ListFragment {
    activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
        R.id.bottom_navigation_view_menu_item_search
    return shownList(activity, loaded)
}

/**
 * The lambda keeps assigning the current fragment, so the one returned is the one that was resumed
 * and loaded when the wait ended.
 */
internal fun AppTest.shownList(activity: MainActivity, loaded: (ListFragment) -> Boolean = { listings(it).isNotEmpty() }): ListFragment {
    var list: ListFragment? = null
    waitFor("the results list") { list = searchTabFragment(activity) as? ListFragment; list?.isResumed == true && loaded(list!!) }
    return list!!
}

internal fun recycler(list: ListFragment): RecyclerView = list.requireView().findViewById(R.id.recycler_view)

/**
 * Reads the adapter's private objects list and drops nulls; it mixes listing models, the count
 * cell, ad views and error or no-results models.
 */
internal fun items(list: ListFragment): List<Any> =
    (ListFragmentAdapter::class.java.getDeclaredField("objects").apply { isAccessible = true }.get(adapter(list)) as List<*>).filterNotNull()

/**
 * The adapter is read from ListFragment's private field.
 */
internal fun adapter(list: ListFragment) = ListFragment::class.java.getDeclaredField("adapter").apply { isAccessible = true }.get(list)

/**
 * Unwraps each ListingViewModel's listingModel, keeping list order.
 */
internal fun listings(list: ListFragment) = items(list).filterIsInstance<ListingViewModel>().map { it.listingModel }

/**
 * Returns the first NoResults item, or null if there is none.
 */
internal fun noResults(list: ListFragment) = items(list).filterIsInstance<NoResults>().firstOrNull()


/*
 * Tests the trade-site category screens reached from the home tab, under Robolectric with virtual
 * main-looper time. Helpers scroll a RecyclerView to each position, advance the looper so that
 * cell is bound, and key the cells by their label. categories() also asserts that the nav
 * controller is on the categories destination before reading them. A tap on a parent shows its
 * children plus a Show All entry, while a tap on a leaf or on Show All navigates to the results
 * destination. assertListSearch then waits for a List/Search request whose FacetedItems
 * name-to-values map equals the expected one.
 */
package com.tallenix.tradesites.ui.tradesitescategories

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class TradeSitesCategoriesTest : AppTest() {

    private lateinit var activity: MainActivity
    private lateinit var home: RecyclerView

    /**
     * Advances the main looper by virtual time, 50 ms by default, so posted layout and binding
     * work runs.
     */
    private fun frames(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nav(): NavController = Navigation.findNavController(activity.findViewById(R.id.nav_host_home))

    private fun openHome() {
        activity = launch()
        home = activity.findViewById(R.id.home_recycler_view)
        // Home content arrives after loading, so the test waits until an accordion group item
        // exists in the adapter.
        waitFor("the home accordion") { position(HomeFragmentAdapter.AccordionCategoryGroup) >= 0 }
    }

    /**
     * Index of the first adapter item with that view type, or -1 when there is none.
     */
    private fun position(type: Int) =
        (0 until (home.adapter?.itemCount ?: 0)).indexOfFirst { home.adapter!!.getItemViewType(it) == type }

    private fun cell(list: RecyclerView, index: Int): View {
        // Scrolling first makes the holder exist; findViewHolderForAdapterPosition returns null
        // for positions not laid out, and the !! then fails.
        list.scrollToPosition(index)
        frames()
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The cells of [list] by their text in [textId]. */
    private fun cells(list: RecyclerView, textId: Int): Map<String, View> =
        (0 until list.adapter!!.itemCount).map { cell(list, it) }
            .associateBy { it.findViewById<TextView>(textId).text.toString() }

    /** The category rows of the screen shown now. */
    private fun categories(): Map<String, View> {
        frames()
        assertEquals(R.id.home_tab_navigation_destination_tradesites_categories, nav().currentDestination!!.id)
        return cells(activity.findViewById(R.id.categories_recycler_view), R.id.text_view_category_name)
    }

    private fun tap(name: String) {
        // The click target is the row's category_wrapper, not the row view itself.
        categories().getValue(name).findViewById<View>(R.id.category_wrapper).performClick()
        idle()
    }

    /** Opens the home page and taps the accordion row "Construction Equipment". */
    private fun openConstructionEquipment() {
        openHome()
        home.scrollToPosition(position(HomeFragmentAdapter.AccordionCategoryGroup))
        frames()
        // The accordion row holds its own nested RecyclerView, whose cells are keyed by their
        // title text.
        val row = home.findViewHolderForAdapterPosition(position(HomeFragmentAdapter.AccordionCategoryGroup))!!.itemView
        cells(row.findViewById(R.id.recycler_view_accordion), R.id.text_view_accordion_title)
            .getValue("Construction Equipment").performClick()
        idle()
    }

    /**
     * Turns each FacetedItems entry into its Name paired with its Values strings; for example, an
     * entry named Category with values [1001] becomes Category to [1001].
     */
    private fun criteria(body: JsonObject): Map<String, List<String>> =
        body.getAsJsonArray("FacetedItems").associate { c ->
            c.asJsonObject["Name"].asString to c.asJsonObject["Values"].asJsonArray.map { it.asString }
        }

    private fun assertListSearch(expected: Map<String, List<String>>) {
        // Matches any recorded search, not just the latest, and compares the whole map, so an
        // extra facet fails the match.
        waitFor("a list search with $expected") { server.received("List/Search").any { criteria(it) == expected } }
        assertEquals(R.id.home_tab_navigation_destination_list, nav().currentDestination!!.id)
    }

    // ---- job ----------------------------------------------------------------------------------

    @Test
    fun accordionRowOpensTheTreeAParentItsChildrenALeafItsResults() {
        openConstructionEquipment()
        assertEquals(
            listOf("Excavators", "Wheel Loaders", "Dozers", "Skid Steers", "Backhoes", "Compactors", "Motor Graders"),
            categories().keys.toList()
        )
        // The app bar is hidden while the categories screen shows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.app_bar_layout).visibility)

        tap("Excavators")
        assertEquals(
            listOf("Show All: Excavators", "Crawler Excavators", "Mini Excavators", "Wheel Excavators"),
            categories().keys.toList()
        )
        // the back arrow returns to the parent level
        activity.findViewById<View>(R.id.back_button).performClick()
        idle()
        // Back brings back the seven top-level categories.
        assertEquals(7, categories().size)

        tap("Excavators")
        tap("Crawler Excavators")
        // A leaf searches its own category; here Crawler Excavators sends Category 1001.
        assertListSearch(mapOf("Category" to listOf("1001")))
    }

    // ---- rules --------------------------------------------------------------------------------

    @Test
    fun showAllSearchesTheParent() {
        openConstructionEquipment()
        tap("Skid Steers")
        tap("Show All: Skid Steers")
        // Show All searches the parent itself, Skid Steers, as Category 1030.
        assertListSearch(mapOf("Category" to listOf("1030")))
    }

    @Test
    fun viewAllAdditionalCategoriesOpenTheirUrlOrTheDismantledSearch() {
        openHome()
        // "View all" is a cell of the additional categories on the RV site; the home adapter hands it this callback
        (home.adapter as HomeFragmentAdapter).viewAllClicked()
        idle()
        assertEquals(
            listOf("Other Equipment", "Salvaged / Dismantled Machines", "Upcoming Auctions"),
            categories().keys.toList()
        )
        tap("Upcoming Auctions")
        // An entry with a URL starts a VIEW intent for it and leaves navigation on the categories
        // screen.
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("http://auctions.example.com/upcoming", tab.dataString)
        assertEquals(R.id.home_tab_navigation_destination_tradesites_categories, nav().currentDestination!!.id)

        tap("Salvaged / Dismantled Machines")
        // The dismantled entry searches by Condition rather than by Category.
        assertListSearch(mapOf("Condition" to listOf("DISMANTLED")))
    }
}

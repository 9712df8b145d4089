/*
 * Exercises the search tab's filter screen through real taps against the test server. It covers
 * facets, ranges and a sort, a listing-ID quick find, the no-results chip that drops a criterion,
 * the review-prompt counter, and the parts-mode filter reached from the home page. The helpers at
 * the end carry the common path: openFilter taps the list's filter button and waits for loaded
 * facets and an enabled apply button, cell finds a facet row by its title, and range opens a range
 * cell, types min and max and applies it. Each test checks both the views and the request bodies
 * the server received.
 */
package com.tallenix.tradesites.ui.filter

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.listings.listings
import com.tallenix.tradesites.ui.listings.noResults
import com.tallenix.tradesites.ui.listings.openSearchTab
import com.tallenix.tradesites.ui.listings.recycler
import com.tallenix.tradesites.ui.listings.searchTabFragment
import com.tallenix.tradesites.ui.listings.shownList
import com.tallenix.tradesites.ui.login.settle
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionDialog
import com.tallenix.tradesites.ui.view.dialog.sortby.SortByDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The filter and sort screen and the review prompt its searches count towards. */
class FilterFragmentTest : AppTest() {

    @Test
    fun manufacturerYearRangeAndPriceSortGiveExactlyThoseListingsInOrder() {
        val activity = launch()
        val list = openSearchTab(activity)
        val filter = openFilter(activity, list)

        cell(filter, "Manufacturer").findViewById<View>(R.id.faceted_option_wrapper).performClick()
        settle()
        val picker = activity.supportFragmentManager.findFragmentByTag("FilterSelectionDialog") as FilterSelectionDialog
        val options = picker.dialog!!.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        // The manufacturer options arrive asynchronously, so each check settles the views again
        // before looking for an Acme row.
        waitFor("the manufacturers") { settle(); rows(options).any { optionText(it) == "Acme" } }
        // single fails if Acme is listed more than once, so a duplicated option is caught here
        // too.
        rows(options).single { optionText(it) == "Acme" }.performClick()
        button(picker.actionButtonWrapper, "APPLY").performClick()
        // The manufacturer counts as applied once the view model's applied facets include its
        // display text.
        waitFor("the manufacturer applied") { applied(filter).contains("Acme") }

        range(filter, "Year", "2015", "2020")
        waitFor("the year range applied") { applied(filter).contains("Year: 2015 - 2020") }

        cell(filter, getString(R.string.sort_by)).findViewById<View>(R.id.faceted_option_wrapper).performClick()
        settle()
        val sortBy = activity.supportFragmentManager.findFragmentByTag("SortByDialog") as SortByDialog
        val sorts = sortBy.dialog!!.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        rows(sorts).single { optionText(it) == "Price: Low to High" }.performClick()
        // The sort dialog's own apply button is used here, not the filter screen's.
        sortBy.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        settle()
        assertEquals("Price: Low to High",
            cell(filter, getString(R.string.sort_by)).findViewById<TextView>(R.id.text_view_sort_order).text.toString())

        filter.requireView().findViewById<View>(R.id.apply_filters_button).performClick()
        // The predicate rejects the list the filter was opened from, so the wait ends only on the
        // new results screen with listings.
        val results = shownList(activity) { it !== list && listings(it).isNotEmpty() }
        // Picks the last search body sent with SortID 2 and compares its criteria as a set, so
        // their order does not matter; the year range is sent as one value joined by an asterisk,
        // e.g. 2015 and 2020 give 2015*2020.
        val sent = server.received("List/Search").last { it.get("SortID").asInt == 2 }
        assertEquals(setOf("Manufacturer" to "[\"Acme\"]", "Year" to "[\"2015*2020\"]"),
            sent.getAsJsonArray("FacetedItems").map { it.asJsonObject.let { c -> c.get("Name").asString to c.get("Values").toString() } }.toSet())
        val shown = listings(results)
        assertTrue(shown.all { it.manufacturer == "Acme" && it.year.toInt() in 2015..2020 })
        // Keeps only the digits of each displayed price, so a text such as $12,500 becomes 12500;
        // the list equals its sorted copy only when the prices are ascending.
        val prices = shown.map { it.retailPriceString.filter(Char::isDigit).toLong() }
        assertEquals(prices.sorted(), prices)
        // At least three listings, so the order check compares more than a trivial list.
        assertTrue(shown.size >= 3)
    }

    @Test
    fun aRangeWithMinAboveMaxShowsTheMessageAndAddsNothing() {
        val activity = launch()
        val filter = openFilter(activity, openSearchTab(activity))
        // The facet request count is taken before the range is entered; an equal count afterwards
        // shows the invalid range sent nothing.
        val asked = server.received("FacetedOption/Listings/GetList").size
        range(filter, "Year", "2020", "2015")
        settle()
        // The cast fails if the latest dialog is not a MessageDialog.
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals(getString(R.string.invalid_search_range), dialog.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        assertEquals(asked, server.received("FacetedOption/Listings/GetList").size)
    }

    @Test
    fun aListingIdQuickFindOpensItsDetails() {
        val activity = launch()
        val filter = openFilter(activity, openSearchTab(activity))
        filter.requireView().findViewById<View>(R.id.quick_search_wrapper).performClick()
        settle()
        val quickSearch = activity.supportFragmentManager.findFragmentByTag("QuickSearchDialog") as DialogFragment
        quickSearch.dialog!!.findViewById<EditText>(R.id.edit_text_option_search).setText("210001")
        val terms = quickSearch.dialog!!.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        waitFor("the quick-find term") {
            // Each check moves the clock 800 ms, so the field's delayed search can run before the
            // rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
            rows(terms).any { it.findViewById<TextView>(R.id.text_view_value)?.text?.startsWith("2019 Acme EX200") == true }
        }
        rows(terms).first { it.findViewById<TextView>(R.id.text_view_value)?.text?.startsWith("2019 Acme EX200") == true }
            .findViewById<View>(R.id.item_wrapper).performClick()
        // The tap must leave the search tab's details destination current.
        assertEquals(R.id.search_tab_navigation_destination_details, filter.findNavController().currentDestination?.id)
    }

    @Test
    fun noResultsChipRerunsTheSearchWithoutThatCriterion() {
        val activity = launch()
        val list = openSearchTab(activity)
        val filter = openFilter(activity, list)
        range(filter, "Year", "1990", "1995")
        waitFor("the year range applied") { applied(filter).contains("Year: 1990 - 1995") }
        filter.requireView().findViewById<View>(R.id.apply_filters_button).performClick()
        // Waits for a new list fragment whose no-results state is set; its filters name exactly
        // the one applied criterion.
        val empty = shownList(activity) { it !== list && noResults(it) != null }
        assertEquals(listOf("Year: 1990 - 1995"), noResults(empty)!!.filters.map { it.title })
        settle()
        // The removable chips sit in an inner list inside the first row of the no-results
        // recycler.
        val chips = recycler(empty).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<RecyclerView>(R.id.recycler_view_remove_filters)
        settle()
        rows(chips).single().findViewById<View>(R.id.button_remove_filter).performClick()
        // Removing the only chip leaves no criteria: the list is expected to show 12 listings, and
        // the last search body is expected to carry an empty FacetedItems array.
        waitFor("results without the year") { listings(empty).size == 12 }
        assertEquals(0, server.received("List/Search").last().getAsJsonArray("FacetedItems").size())
    }

    @Test
    fun theSixthFilterSortSearchAsksForAReviewOncePerVersion() {
        val activity = launch()
        var list = openSearchTab(activity)
        val prefs = EncryptedSharedPreferences(RuntimeEnvironment.getApplication())
        // Each round asserts the counter before searching, so it reads 0 through 5 over the six
        // rounds; after the sixth search it is back at 0 and the reviewed version is stored.
        repeat(6) {
            assertEquals(it, prefs.getDecryptedFilterSortSearchCount())
            val filter = openFilter(activity, list)
            filter.requireView().findViewById<View>(R.id.apply_filters_button).performClick()
            val previous = list
            // previous holds the list shown before this round, so only a newer fragment with
            // listings ends the wait.
            list = shownList(activity) { l -> l !== previous && listings(l).isNotEmpty() }
        }
        assertEquals("5.4.3", prefs.getDecryptedLastVersionReviewed())
        assertEquals(0, prefs.getDecryptedFilterSortSearchCount())
    }

    @Test
    fun partsModeFiltersOverThePartsFacetsAndAppliesToThePartsList() {
        val activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        waitFor("the home page") { (home.adapter?.itemCount ?: 0) > 1 }
        var field: EditText? = null
        // The parts search field sits in a home row that may be off screen, so rows are scrolled
        // in one by one until the field exists.
        for (position in 0 until home.adapter!!.itemCount) {
            home.scrollToPosition(position)
            settle()
            field = activity.findViewById(R.id.edit_text_parts_search)
            if (field != null) break
        }
        field!!.setText("AB1")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        var parts: Fragment? = null
        waitFor("the parts list") {
            // The parts list is the primary navigation fragment of the home nav host's first
            // child; it is looked up again on each check because navigation replaces it.
            parts = FragmentManager.findFragment<NavHostFragment>(activity.findViewById<ViewGroup>(R.id.nav_host_home).getChildAt(0))
                .childFragmentManager.primaryNavigationFragment
            parts?.isResumed == true && server.received("Parts/List").isNotEmpty()
        }
        settle()
        // the list lets the filter open once its first page has loaded
        val filterButton = parts!!.requireView().findViewById<View>(R.id.button_filter)
        waitFor("the parts facets") {
            // The filter button is tapped only while no facet request has been seen, so later
            // checks do not tap it again.
            if (server.received("FacetedOption/Parts/GetList").isEmpty()) filterButton.performClick()
            server.received("FacetedOption/Parts/GetList").isNotEmpty()
        }
        val asked = server.received("FacetedOption/Parts/GetList").single()
        // The facet request carries the Start search type and the part number typed on the home
        // page.
        assertEquals("Start", asked.get("SearchType").asString)
        assertEquals("AB1", asked.getAsJsonArray("CurrentFilter")[0].asJsonObject.getAsJsonArray("Values")[0].asString)
        var filter: FilterFragment? = null
        waitFor("the parts filter") {
            filter = FragmentManager.findFragment<NavHostFragment>(activity.findViewById<ViewGroup>(R.id.nav_host_home).getChildAt(0))
                .childFragmentManager.primaryNavigationFragment as? FilterFragment
            filter?.isResumed == true && filter!!.facetedOptionsAdapter.itemCount > 1
        }
        // The Part Number cell is prefilled from the list's current filter.
        assertEquals("AB1", cell(filter!!, "Part Number").findViewById<EditText>(R.id.edit_text_part_number).text.toString())
        val listed = server.received("Parts/List").size
        filter!!.requireView().findViewById<View>(R.id.apply_filters_button).performClick()
        waitFor("the filtered parts list") { server.received("Parts/List").size > listed }
        // Applying without changes sends the same CurrentFilter that the facet request carried.
        assertEquals(asked.get("CurrentFilter"), server.received("Parts/List").last().get("CurrentFilter"))
    }

    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Returns the filter only once it is resumed, has more than one facet row and its apply button
     * is enabled; settle then lets the rows lay out.
     */
    private fun openFilter(activity: MainActivity, list: ListFragment): FilterFragment {
        list.requireView().findViewById<RelativeLayout>(R.id.button_filter).performClick()
        var filter: FilterFragment? = null
        waitFor("the facets") {
            filter = searchTabFragment(activity) as? FilterFragment
            filter?.isResumed == true && filter!!.facetedOptionsAdapter.itemCount > 1 &&
                filter!!.requireView().findViewById<View>(R.id.apply_filters_button).isEnabled
        }
        settle()
        return filter!!
    }

    /**
     * Returns only the attached children, so rows scrolled off screen are not included.
     */
    private fun rows(recyclerView: RecyclerView) = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }

    private fun optionText(row: View) = row.findViewById<TextView>(R.id.text_view_option)?.text?.toString()

    /**
     * Settles first, then finds exactly one visible facet row whose title matches; single throws
     * if there are none or several.
     */
    private fun cell(filter: FilterFragment, title: String): View {
        settle()
        return rows(filter.requireView().findViewById(R.id.recycler_view))
            .single { it.findViewById<TextView>(R.id.text_view_faceted_option)?.text?.toString() == title }
    }

    /**
     * The wrapper tap expands the cell before its min and max fields are filled; the apply button
     * found here belongs to the cell, not to the screen.
     */
    private fun range(filter: FilterFragment, title: String, min: String, max: String) {
        val cell = cell(filter, title)
        cell.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        cell.findViewById<EditText>(R.id.edit_text_min_value).setText(min)
        cell.findViewById<EditText>(R.id.edit_text_max_value).setText(max)
        cell.findViewById<LinearLayout>(R.id.apply_filters_button).performClick()
    }

    /**
     * The view model's applied facets as display texts, e.g. Year: 2015 - 2020.
     */
    private fun applied(filter: FilterFragment) = filter.viewModel.appliedFacets().map { it.displayText }

    /**
     * Matches a direct child TextView by its exact text; single fails when none or more than one
     * match.
     */
    private fun button(wrapper: ViewGroup, text: String) =
        (0 until wrapper.childCount).map { wrapper.getChildAt(it) }.single { (it as? TextView)?.text == text }
}

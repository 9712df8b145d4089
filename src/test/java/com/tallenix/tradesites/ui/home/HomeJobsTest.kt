/*
 * Runs the home tab's user paths against the test server. These cover every section of the home
 * page, its ads, category tiles, brands, latest listings, quick search and quick-find codes, the
 * drill-down pickers, the parts and salvaged searches, and the offline error. openHome first
 * resets process-wide caches by reflection so each test starts without a stored home page, ad unit
 * service or drill-down answers, then launches and waits for the latest-added row. row, cell and
 * option scroll a view into place and advance the looper clock before reading it. Most assertions
 * compare the JSON bodies the server received, which criteria flattens into name-to-values maps.
 */
package com.tallenix.tradesites.ui.home

import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.JsonObject
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.factories.Factory
import com.tallenix.tradesites.services.drilldownsearch.service.DrillDownSearchServiceFactory
import com.tallenix.tradesites.services.homepage.service.HomePageServiceFactory
import com.tallenix.tradesites.services.homepage.storage.cache.IHomePageCache
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class HomeJobsTest : AppTest() {

    // ---- helpers ------------------------------------------------------------------------------

    private lateinit var activity: MainActivity
    /**
     * Both fields are set by openHome; home is reassigned after navigating back to the home
     * screen, whose recycler may be a new view.
     */
    private lateinit var home: RecyclerView

    /** The home page, drill-down lists and ad units are kept for the process once fetched: start as a fresh process would. */
    private fun forgetProcessCaches() {
        // Replaces the static cached home page with an empty page whose domain is -.
        val cache = HomePageServiceFactory::class.java.getDeclaredField("homePageCache").apply { isAccessible = true }
        (cache.get(null) as IHomePageCache).saveHomePage(TradeSiteHomeContext().apply { domain = "-" }, StatefulResource())
        // Clears the shared Factory's adUnitService field.
        Factory::class.java.getDeclaredField("adUnitService").apply { isAccessible = true }.set(Factory.shared(), null)
        NavigationArgumentsFactory.getNavigationArguments()
        // Local helper that reads a private field by name; getDeclaredField looks only at the
        // object's own class, not its superclasses.
        fun field(owner: Any, name: String): Any = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val drillDownCache = DrillDownSearchServiceFactory::class.java.getDeclaredField("drillDownSearchCache").apply { isAccessible = true }.get(null)
        (field(field(drillDownCache, "store"), "drillDownSearchMap") as MutableMap<*, *>).clear()
    }

    private fun openHome() {
        forgetProcessCaches()
        activity = launch()
        home = activity.findViewById(R.id.home_recycler_view)
        // position returns -1 until the adapter contains a latest-added row.
        waitFor("the home page with its latest-added row") { position(HomeFragmentAdapter.HomeLatestAddedGroup) >= 0 }
    }

    /** Lets the main looper's clock run, so posted layout passes and delays happen. */
    private fun frames(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The view type of every adapter position, in order.
     */
    private fun types() = (0 until home.adapter!!.itemCount).map { home.adapter!!.getItemViewType(it) }

    /**
     * Returns -1 when no row of that type exists.
     */
    private fun position(type: Int) = types().indexOf(type)

    /** The home row of [type], scrolled into view. */
    private fun row(type: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        // the page may still be re-bound (cached page, then the server's): wait for a holder of that type
        waitFor("the home row of type $type") {
            // Each check re-reads the position, scrolls to it and runs 50 ms of frames. A holder
            // is accepted only when its type matches and no adapter update is pending, so a row
            // from an earlier binding is not returned.
            val p = position(type)
            home.scrollToPosition(p)
            frames()
            holder = home.findViewHolderForAdapterPosition(p)?.takeIf { it.itemViewType == type && !home.hasPendingAdapterUpdates() }
            holder != null
        }
        return holder!!.itemView
    }

    /** Item [index] of the inner list [listId] (of a row or dialog), laid out. */
    private fun cell(parent: View, listId: Int, index: Int): View {
        val list = parent.findViewById<RecyclerView>(listId)
        list.scrollToPosition(index)
        frames()
        // The !! fails when the item is still not laid out after the scroll and frames.
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The option of the latest dialog's list [listId] whose text is [text]. */
    private fun option(dialog: Dialog, listId: Int, text: String): View {
        val list = dialog.findViewById<RecyclerView>(listId)
        // Every item is scrolled into view in turn until one has the exact value text;
        // AssertionError is thrown when none does.
        for (i in 0 until list.adapter!!.itemCount) {
            // Passing the list itself as parent works because findViewById matches the view's own
            // id first.
            val item = cell(list, listId, i)
            if (item.findViewById<TextView?>(R.id.text_view_value)?.text?.toString() == text) return item
        }
        throw AssertionError("no option $text")
    }

    /** The texts of the options of the latest dialog's list [listId]. */
    private fun optionTexts(dialog: Dialog, listId: Int): List<String> {
        val list = dialog.findViewById<RecyclerView>(listId)
        // mapNotNull drops items that have no text_view_value.
        return (0 until list.adapter!!.itemCount).mapNotNull { cell(list, listId, it).findViewById<TextView?>(R.id.text_view_value)?.text?.toString() }
    }

    /** The view of the home tab's current screen. */
    private fun screen(): View {
        // Collects fragments depth first through every child manager, so the nested home nav host
        // is found.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val host = all(activity.supportFragmentManager).first { it.id == R.id.nav_host_home }
        // The host's primary navigation fragment is the screen on top of the home tab's stack.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    private fun nav(): NavController = Navigation.findNavController(activity.findViewById(R.id.nav_host_home))

    /**
     * Turns a JSON array of Name/Values objects into a map, e.g. an entry with Name Category and
     * Values [1000] gives Category to [1000]; if a name repeats, associate keeps the last entry.
     */
    private fun criteria(body: JsonObject, key: String = "FacetedItems"): Map<String, List<String>> =
        body.getAsJsonArray(key).associate { c ->
            c.asJsonObject["Name"].asString to c.asJsonObject["Values"].asJsonArray.map { it.asString }
        }

    /** Waits for a list search carrying exactly [expected] and for the list screen. */
    private fun assertListSearch(expected: Map<String, List<String>>) {
        // Any received search can match, not only the latest, but the map must match exactly, so
        // an extra criterion keeps the wait going.
        waitFor("a list search with $expected") { server.received("List/Search").any { criteria(it) == expected } }
        assertEquals(R.id.home_tab_navigation_destination_list, nav().currentDestination!!.id)
    }

    /**
     * Collects the text of every TextView in the tree in depth-first order; an EditText is a
     * TextView, so typed text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Scrolls each additional category into view and returns the first whose texts include name.
     */
    private fun additionalCategory(name: String): View {
        val additional = row(HomeFragmentAdapter.HomeAdditionalCategoryGroup)
        val list = additional.findViewById<RecyclerView>(R.id.recycler_view_additional_categories)
        return (0 until list.adapter!!.itemCount).map { cell(additional, R.id.recycler_view_additional_categories, it) }
            .first { texts(it).contains(name) }
    }

    /** Taps the picker's APPLY button (the last of its buttons). */
    private fun applyChoice(dialog: Dialog) {
        val buttons = dialog.findViewById<ViewGroup>(R.id.action_button_wrapper)
        buttons.getChildAt(buttons.childCount - 1).performClick()
        frames()
    }

    private fun latestDialog(): Dialog {
        // Runs 50 ms of frames first, so a dialog opened by the previous tap is showing.
        frames()
        return ShadowDialog.getLatestDialog()
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    fun homePageShowsEverySectionOfTheServersPage() {
        openHome()
        val t = types()
        val expected = listOf(
            HomeFragmentAdapter.QuickSearch, HomeFragmentAdapter.HomeCategoryGroup,
            HomeFragmentAdapter.HomeAdditionalCategoryGroup, HomeFragmentAdapter.HomePopularBrandsGroup,
            HomeFragmentAdapter.HomePrimaryAttachmentsGroup, HomeFragmentAdapter.AccordionCategoryGroup,
            HomeFragmentAdapter.HomePartsGroup, HomeFragmentAdapter.HomeLatestAddedGroup
        )
        // containsAll ignores order and extra rows such as ads; only the quick search is pinned to
        // the first position.
        assertTrue("rows $t", t.containsAll(expected))
        assertEquals(HomeFragmentAdapter.QuickSearch, t[0])
        // the server's home page and its latest-added listings were asked once each
        assertEquals(1, server.received("TradeSites/Home").size)
        assertEquals(1, server.received("Home/LatestAddedListings").size)
        val categories = row(HomeFragmentAdapter.HomeCategoryGroup)
        // The first text of the first category tile is its name.
        assertEquals("Excavators", texts(cell(categories, R.id.recycler_view_categories, 0)).first())
        // each tile's icon is loaded from the server, which stands in for the picture host
        waitFor("the category icon") { cell(categories, R.id.recycler_view_categories, 0).findViewById<ImageView>(R.id.image_view_category_icon).drawable != null }
    }

    @Test
    fun homeMiddleAdIsRequestedFromTheServersAdUnit() {
        openHome()
        // The middle ad row is expected directly after the quick search, at position 1.
        waitFor("the middle ad row") { position(HomeFragmentAdapter.BannerAd) == 1 }
        assertEquals(1, server.received("AdUnit/GetAdUnit").count { it["AdGroup"].asString == "Homepage_Middle" })
        // The banner wrapper's first child is cast to AdManagerAdView, and its unit ID must be the
        // one the server returned.
        val ad = row(HomeFragmentAdapter.BannerAd).findViewById<ViewGroup>(R.id.banner_ad_wrapper).getChildAt(0) as AdManagerAdView
        assertEquals("/101960517/machinery_app/homepage_middle", ad.adUnitId)
    }

    @Test
    fun categoryOpensItsResults() {
        openHome()
        // Index 1 is the second category tile; its search must carry exactly one Category
        // criterion.
        cell(row(HomeFragmentAdapter.HomeCategoryGroup), R.id.recycler_view_categories, 1).performClick()
        assertListSearch(mapOf("Category" to listOf("1010")))
    }

    @Test
    fun eachCategorysResultsAskForTheirOwnAdUnit() {
        openHome()
        // The CategoryID of every StandardListings ad unit request, in request order.
        fun adCategories() = server.received("AdUnit/GetAdUnit").filter { it["AdGroup"].asString == "StandardListings" }.map { it["CategoryID"].asString }
        cell(row(HomeFragmentAdapter.HomeCategoryGroup), R.id.recycler_view_categories, 0).performClick()
        waitFor("the first list's ad unit") { adCategories() == listOf("1000") }
        nav().popBackStack()
        frames()
        // After going back, the home screen's recycler is looked up again before the next row is
        // read.
        home = screen().findViewById(R.id.home_recycler_view)
        cell(row(HomeFragmentAdapter.HomeCategoryGroup), R.id.recycler_view_categories, 2).performClick()
        // Both IDs must be present, so the second list made its own request instead of reusing the
        // first list's.
        waitFor("the second list's own ad unit") { adCategories() == listOf("1000", "1020") }
    }

    @Test
    fun partsCategoryOpensThePartsSearch() {
        openHome()
        val categories = row(HomeFragmentAdapter.HomeCategoryGroup)
        val grid = categories.findViewById<RecyclerView>(R.id.recycler_view_categories)
        (0 until grid.adapter!!.itemCount).map { cell(categories, R.id.recycler_view_categories, it) }
            .first { texts(it).contains("Parts") }.performClick()
        waitFor("the parts search") { server.received("Parts/List").isNotEmpty() }
        assertEquals(R.id.home_tab_navigation_destination_parts_list, nav().currentDestination!!.id)
        // A category tap searches parts with the Start search type.
        assertEquals("Start", server.received("Parts/List").last()["SearchType"].asString)
    }

    @Test
    fun dismantledAdditionalCategoryOpensDismantledResults() {
        openHome()
        additionalCategory("Salvaged / Dismantled Machines").performClick()
        assertListSearch(mapOf("Condition" to listOf("DISMANTLED")))
    }

    @Test
    fun additionalCategoryWithAUrlOpensItInACustomTab() {
        openHome()
        additionalCategory("Upcoming Auctions").performClick()
        // Robolectric records the started intent instead of opening it, so its data can be
        // compared with the category's URL.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("http://auctions.example.com/upcoming", started.data.toString())
    }

    @Test
    fun attachmentComponentOpensAttachmentResults() {
        openHome()
        cell(row(HomeFragmentAdapter.HomePrimaryAttachmentsGroup), R.id.recycler_view_components, 0).performClick()
        // Waits for a search flagged IsSearchingAttachment, then checks that its only criterion is
        // Category.
        waitFor("an attachment search") { server.received("List/Search").any { it["IsSearchingAttachment"].asBoolean } }
        val body = server.received("List/Search").last { it["IsSearchingAttachment"].asBoolean }
        assertEquals(R.id.home_tab_navigation_destination_list, nav().currentDestination!!.id)
        assertEquals("Category", criteria(body).keys.single())
    }

    @Test
    fun popularBrandOpensThatManufacturersResults() {
        openHome()
        cell(row(HomeFragmentAdapter.HomePopularBrandsGroup), R.id.recycler_view_popular, 0).performClick()
        assertListSearch(mapOf("Manufacturer" to listOf("Acme")))
    }

    @Test
    fun latestAddedListingOpensItsDetails() {
        openHome()
        cell(row(HomeFragmentAdapter.HomeLatestAddedGroup), R.id.recycler_view_latest, 0).performClick()
        waitFor("the details request") { server.received("TradeSites/Details").isNotEmpty() }
        assertEquals(R.id.home_tab_navigation_destination_details, nav().currentDestination!!.id)
        // the newest listing of the server's data leads the row
        assertEquals(210039, server.received("TradeSites/Details").single()["ListingID"].asLong)
    }

    @Test
    fun quickSearchSuggestionOpensThatManufacturersResults() {
        openHome()
        row(HomeFragmentAdapter.QuickSearch).performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.edit_text_option_search).setText("bol")
        // 800 ms of frames lets the typed text's delayed autocomplete run.
        frames(800)
        waitFor("the suggestions") { server.received("QuickSearch/Autocomplete").isNotEmpty() && dialog.findViewById<RecyclerView>(R.id.recycler_view_selectable).adapter!!.itemCount > 1 }
        // single requires exactly one autocomplete request, and it must carry the typed text.
        assertEquals("bol", server.received("QuickSearch/Autocomplete").single()["searchText"].asString)
        option(dialog, R.id.recycler_view_selectable, "Bolt Works").performClick()
        assertListSearch(mapOf("Manufacturer" to listOf("Bolt Works")))
        val results = screen().findViewById<RecyclerView>(R.id.recycler_view)
        // The result count sits at the top of the list, so each check scrolls back to position 0
        // and runs frames before reading the texts.
        waitFor("the result count") { results.scrollToPosition(0); frames(); texts(results).contains("8 RESULTS") }
    }

    @Test
    fun doneWithFreeTextSearchesByKeywords() {
        openHome()
        row(HomeFragmentAdapter.QuickSearch).performClick()
        val field = latestDialog().findViewById<EditText>(R.id.edit_text_option_search)
        field.setText("crawler")
        // the field's Search key reaches the app as Enter
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertListSearch(mapOf("Keywords" to listOf("crawler")))
    }

    private fun quickFind(code: String) {
        // Types the code, waits until the suggestion list holds exactly one item of view type 1,
        // taps it, then waits for a details request.
        row(HomeFragmentAdapter.QuickSearch).performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.edit_text_option_search).setText(code)
        frames(800)
        val suggestions = dialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        waitFor("the quick-find suggestion") { suggestions.adapter!!.itemCount == 1 && suggestions.adapter!!.getItemViewType(0) == 1 }
        cell(suggestions, R.id.recycler_view_selectable, 0).performClick()
        waitFor("the details request") { server.received("TradeSites/Details").isNotEmpty() }
    }

    @Test
    fun quickFindCodeOpensThatListingsDetails() {
        openHome()
        quickFind("MQ1042")
        assertEquals(R.id.home_tab_navigation_destination_details, nav().currentDestination!!.id)
        assertEquals(210001, server.received("TradeSites/Details").single()["ListingID"].asLong)
    }

    @Test
    fun expiredQuickFindFallsBackToTheQuickFindCodeSearch() {
        openHome()
        quickFind("MQ0901")
        // The expired code still asks for its listing's details, then falls back to a list search
        // by QFC.
        assertEquals(210038, server.received("TradeSites/Details").single()["ListingID"].asLong)
        assertListSearch(mapOf("QFC" to listOf("MQ0901")))
        // the details screen was left: back goes home
        frames(500)
        // A real 300 ms pause lets work on other threads progress between the two clock advances.
        Thread.sleep(300)
        frames(500)
        assertEquals(R.id.home_tab_navigation_destination_home, nav().previousBackStackEntry!!.destination.id)
        // Exactly one QFC search was sent, so the fallback ran once.
        assertEquals(1, server.received("List/Search").count { criteria(it).containsKey("QFC") })
    }

    @Test
    fun drillDownCategoryManufacturerThenSearch() {
        openHome()
        val box = row(HomeFragmentAdapter.HomeCategoryGroup)
        // this site shows equipment, attachments, parts and auction results, not the second segment
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.segment_one, R.id.segment_two, R.id.segment_three, R.id.segment_four, R.id.segment_five).map { box.findViewById<View>(it).visibility })
        assertEquals(listOf("Equipment", "Attachments", "Parts", "Auction Results"),
            listOf(R.id.segment_one, R.id.segment_three, R.id.segment_four, R.id.segment_five).map { box.findViewById<TextView>(it).text.toString() })
        // Content item 0 opens the category picker and item 1 the manufacturer picker.
        cell(box, R.id.recycler_view_segment_content, 0).performClick()
        var dialog = latestDialog()
        waitFor("the category options") { server.received("DrillDown/Search").isNotEmpty() && dialog.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        option(dialog, R.id.rv_options, "Excavators").performClick()
        applyChoice(dialog)
        cell(box, R.id.recycler_view_segment_content, 1).performClick()
        dialog = latestDialog()
        waitFor("the manufacturer options") { server.received("DrillDown/Search").size > 1 && dialog.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        // the manufacturers are counted under the chosen category (its values: itself and its children)
        assertEquals(mapOf("Category" to listOf("1000", "1001", "1002", "1003")), criteria(server.received("DrillDown/Search").last(), "CurrentFilter"))
        option(dialog, R.id.rv_options, "Acme").performClick()
        applyChoice(dialog)
        // After a category and a manufacturer are chosen, the model picker still shows its default
        // label.
        assertEquals(listOf("Excavators", "Acme", "All Models"), (0..2).map { texts(cell(box, R.id.recycler_view_segment_content, it)).first() })
        box.findViewById<View>(R.id.search_button).performClick()
        assertListSearch(mapOf("Category" to listOf("1000"), "Manufacturer" to listOf("Acme")))
        // the review prompt counts drill-down searches
        assertEquals(1, EncryptedSharedPreferences(activity).getDecryptedDrillDownSearchCount())

        // back home the choices stay until cleared
        nav().popBackStack()
        frames()
        home = screen().findViewById(R.id.home_recycler_view)
        val again = row(HomeFragmentAdapter.HomeCategoryGroup)
        // The clear button is visible only while choices are set; after clearing, it hides and the
        // three pickers go back to their All labels.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.clear_button).visibility)
        again.findViewById<View>(R.id.clear_button).performClick()
        frames()
        assertEquals(listOf("All Categories", "All Manufacturers", "All Models"), (0..2).map { texts(cell(again, R.id.recycler_view_segment_content, it)).first() })
        assertEquals(View.GONE, again.findViewById<View>(R.id.clear_button).visibility)
    }

    @Test
    fun categoryOptionsThatFailedToLoadAreAskedForAgainThenKept() {
        openHome()
        val box = row(HomeFragmentAdapter.HomeCategoryGroup)
        fun openOptions(loaded: (Dialog) -> Boolean): Dialog {
            cell(box, R.id.recycler_view_segment_content, 0).performClick()
            val dialog = latestDialog()
            waitFor("the category picker's answer") { loaded(dialog) }
            return dialog
        }
        fun close(dialog: Dialog) = dialog.findViewById<View>(R.id.ivClose).performClick().also { frames() }
        // Points the API base at an unreachable address, so the first picker request fails with
        // the network issue text.
        System.setProperty("tradesites.api.base", "http://127.0.0.1:1")
        close(openOptions { texts(it.window!!.decorView).contains(activity.getString(R.string.stateful_resource_issue_network)) })
        // Restores the test server's base, so the reopened picker asks again and receives options.
        System.setProperty("tradesites.api.base", server.baseUrl())
        val hasOptions = { dialog: Dialog -> dialog.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        close(openOptions(hasOptions))
        // Only one drill-down request reached the server, because the failed one never arrived
        // there.
        assertEquals(1, server.received("DrillDown/Search").size)
        // the answer that came is kept for the next opening
        openOptions(hasOptions)
        // Opening the picker a third time sends no new request.
        assertEquals(1, server.received("DrillDown/Search").size)
    }

    @Test
    fun eighthDrillDownSearchAsksForAReviewOncePerVersion() {
        openHome()
        val preferences = EncryptedSharedPreferences(activity)
        // Seven earlier searches are recorded directly, so the search below is the eighth.
        repeat(7) { preferences.incrementDrillDownSearchCount() }
        // segment four is the parts search on this site: its search opens the parts list
        val box = row(HomeFragmentAdapter.HomeCategoryGroup)
        // Selecting segment four replaces the first content item with a part number field.
        box.findViewById<View>(R.id.segment_four).performClick()
        cell(box, R.id.recycler_view_segment_content, 0).findViewById<EditText>(R.id.edit_text_part_number).setText("CD200")
        box.findViewById<View>(R.id.search_button).performClick()
        waitFor("the parts search") { server.received("Parts/List").isNotEmpty() }
        assertEquals(R.id.home_tab_navigation_destination_parts_list, nav().currentDestination!!.id)
        assertEquals(mapOf("PartNumber" to listOf("CD200")), criteria(server.received("Parts/List").last(), "CurrentFilter"))
        // After the eighth search the reviewed version is stored and the drill-down count is reset
        // to 0.
        assertEquals("5.4.3", preferences.getDecryptedLastVersionReviewed())
        assertEquals(0, preferences.getDecryptedDrillDownSearchCount())
    }

    @Test
    fun suggestionsWaitForThreeLettersAndTheDebounce() {
        openHome()
        row(HomeFragmentAdapter.QuickSearch).performClick()
        val field = latestDialog().findViewById<EditText>(R.id.edit_text_option_search)
        field.setText("bo")
        frames(1000)
        // Two letters send nothing. bol is replaced after 700 ms with no request, and bolt has had
        // 700 ms when none is seen yet; 100 ms more then brings a single request for bolt.
        field.setText("bol")
        frames(700)
        field.setText("bolt")
        frames(700)
        Thread.sleep(300)
        idle()
        assertEquals(0, server.received("QuickSearch/Autocomplete").size)
        frames(100)
        waitFor("the autocomplete request") { server.received("QuickSearch/Autocomplete").isNotEmpty() }
        assertEquals(listOf("bolt"), server.received("QuickSearch/Autocomplete").map { it["searchText"].asString })
    }

    @Test
    fun pickerShortcutsWalkCategoryManufacturerModel() {
        openHome()
        val box = row(HomeFragmentAdapter.HomeCategoryGroup)
        cell(box, R.id.recycler_view_segment_content, 0).performClick()
        val dialog = latestDialog()
        val options = dialog.findViewById<RecyclerView>(R.id.rv_options)
        fun step(requests: Int, choice: String, next: String?) {
            // requests is the total number of drill-down requests expected so far, one more for
            // each step.
            waitFor("drill-down answer $requests") { server.received("DrillDown/Search").size == requests && options.adapter!!.itemCount > 1 }
            option(dialog, R.id.rv_options, choice).performClick()
            val buttons = dialog.findViewById<ViewGroup>(R.id.action_button_wrapper)
            if (next == null) applyChoice(dialog)
            else (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.first { it.text == next }.performClick()
        }
        step(1, "Excavators", "SELECT A MANUFACTURER")
        step(2, "Acme", "SELECT A MODEL")
        step(3, "EX Series", null)
        // The model options were requested under category and manufacturer only.
        assertEquals(listOf("Category", "Manufacturer"), criteria(server.received("DrillDown/Search").last(), "CurrentFilter").keys.toList())
        assertEquals(listOf("Excavators", "Acme", "EX Series"), (0..2).map { texts(cell(box, R.id.recycler_view_segment_content, it)).first() })
        // with a model chosen the manufacturer picker still offers every manufacturer of the category
        cell(box, R.id.recycler_view_segment_content, 1).performClick()
        val again = latestDialog()
        // A fourth request shows the manufacturer picker asked again, now including the chosen
        // ModelGroup.
        waitFor("the manufacturers again") { server.received("DrillDown/Search").size == 4 && again.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        assertEquals(listOf("Category", "Manufacturer", "ModelGroup"), criteria(server.received("DrillDown/Search").last(), "CurrentFilter").keys.toList())
        // The options start with All Manufacturers and list every manufacturer of the category,
        // not only Acme.
        assertEquals(listOf("All Manufacturers", "Acme", "Cogwell", "Tundra Iron"), optionTexts(again, R.id.rv_options))
        // Dismissed without applying, so the earlier choices stay and the search carries all three
        // criteria.
        again.dismiss()
        frames()
        box.findViewById<View>(R.id.search_button).performClick()
        assertListSearch(mapOf("Category" to listOf("1000"), "Manufacturer" to listOf("Acme"), "ModelGroup" to listOf("EX Series")))
    }

    @Test
    fun auctionResultsSegmentSearchesAuctionResults() {
        openHome()
        val box = row(HomeFragmentAdapter.HomeCategoryGroup)
        box.findViewById<View>(R.id.segment_five).performClick()
        box.findViewById<View>(R.id.search_button).performClick()
        // The auction-results segment searches with only the ListingType criterion.
        assertListSearch(mapOf("ListingType" to listOf("Auction Results")))
    }

    /** Presses the keyboard's action key of [field], as its imeOptions set it. */
    private fun pressAction(field: EditText) = field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)

    @Test
    fun partNumberSearchByKeyboardOrEndIconOpensThePartsList() {
        openHome()
        var parts = row(HomeFragmentAdapter.HomePartsGroup)
        // The exact-match choice makes this search use the Exact search type.
        parts.findViewById<View>(R.id.text_view_exact_match).performClick()
        parts.findViewById<EditText>(R.id.edit_text_parts_search).setText("AB12")
        pressAction(parts.findViewById(R.id.edit_text_parts_search))
        waitFor("the parts search") { server.received("Parts/List").isNotEmpty() }
        assertEquals(R.id.home_tab_navigation_destination_parts_list, nav().currentDestination!!.id)
        var body = server.received("Parts/List").last()
        assertEquals("Exact", body["SearchType"].asString)
        assertEquals(mapOf("PartNumber" to listOf("AB12")), criteria(body, "CurrentFilter"))

        // back home, the row starts with Starts With again; a tap on the field's search icon searches
        nav().popBackStack()
        frames()
        home = screen().findViewById(R.id.home_recycler_view)
        parts = row(HomeFragmentAdapter.HomePartsGroup)
        val field = parts.findViewById<EditText>(R.id.edit_text_parts_search)
        field.setText("AB1")
        val x = field.right - 2f
        // A touch 2 px inside the right edge lands on the field's end icon; the down and up events
        // together make a tap.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
        waitFor("the second parts search") { server.received("Parts/List").size > 1 }
        body = server.received("Parts/List").last()
        // Back on the home screen the row searches with Start again.
        assertEquals("Start", body["SearchType"].asString)
        assertEquals(mapOf("PartNumber" to listOf("AB1")), criteria(body, "CurrentFilter"))
    }

    @Test
    fun salvagedSearchWithAManufacturerAndModel() {
        openHome()
        val parts = row(HomeFragmentAdapter.HomePartsGroup)
        parts.findViewById<View>(R.id.manufacturers_hit_box).performClick()
        val dialog = latestDialog()
        waitFor("the salvaged manufacturers") { dialog.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        // The manufacturer picker is asked with only the Condition DISMANTLED criterion.
        assertEquals(mapOf("Condition" to listOf("DISMANTLED")), criteria(server.received("DrillDown/Search").last(), "CurrentFilter"))
        option(dialog, R.id.rv_options, "Acme").performClick()
        applyChoice(dialog)
        // The row is looked up again after applying, because it may have been re-bound.
        val partsRow = row(HomeFragmentAdapter.HomePartsGroup)
        assertEquals("Acme", partsRow.findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text.toString())
        partsRow.findViewById<View>(R.id.models_hit_box).performClick()
        val models = latestDialog()
        waitFor("the salvaged models") { server.received("DrillDown/Search").size == 2 && models.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        option(models, R.id.rv_options, "WL50").performClick()
        applyChoice(models)
        // with a model chosen every salvaged manufacturer is offered again
        row(HomeFragmentAdapter.HomePartsGroup).findViewById<View>(R.id.manufacturers_hit_box).performClick()
        val again = latestDialog()
        waitFor("the salvaged manufacturers again") { server.received("DrillDown/Search").size == 3 && again.findViewById<RecyclerView>(R.id.rv_options).adapter!!.itemCount > 1 }
        // The third request carries the chosen manufacturer and model alongside the condition.
        assertEquals(mapOf("Condition" to listOf("DISMANTLED"), "Manufacturer" to listOf("Acme"), "Model" to listOf("WL50")),
            criteria(server.received("DrillDown/Search").last(), "CurrentFilter"))
        assertEquals(listOf("All Manufacturers", "Acme", "Rockhound"), optionTexts(again, R.id.rv_options))
        again.dismiss()
        frames()
        row(HomeFragmentAdapter.HomePartsGroup).findViewById<View>(R.id.salvaged_search_button).performClick()
        // The salvaged search carries all three criteria, and the map comparison ignores their
        // order.
        assertListSearch(mapOf("Manufacturer" to listOf("Acme"), "Model" to listOf("WL50"), "Condition" to listOf("DISMANTLED")))
    }

    @Test
    fun unreachableServerShowsTheErrorSnackbar() {
        // Caches are cleared first, so no stored home page can fill the screen while the server is
        // unreachable.
        forgetProcessCaches()
        System.setProperty("tradesites.api.base", "http://127.0.0.1:1")
        activity = launch()
        waitFor("the error snackbar") {
            // The error text is searched for in every TextView of the window, which includes the
            // snackbar's.
            texts(activity.window.decorView).contains(activity.getString(R.string.stateful_resource_issue_network))
        }
    }
}

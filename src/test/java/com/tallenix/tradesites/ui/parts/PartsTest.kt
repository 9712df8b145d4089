/*
 * Drives the parts search end to end under Robolectric on a launched MainActivity against the
 * AppTest server. It covers a part number typed into the home parts row, the resulting list, part
 * details with its message form, and the filter screen. Helpers advance the paused main looper,
 * find the resumed screen by walking nested fragment managers, and bind list cells by scrolling to
 * them before reading them. Each test checks both what is shown and the JSON bodies the server
 * recorded through server.received. searchFromHome must run before any helper that touches
 * activity, because it launches the activity lazily.
 */
package com.tallenix.tradesites.ui.parts

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PartsTest : AppTest() {

    /**
     * Set by the first searchFromHome call and reused by every later helper in the same test.
     */
    private lateinit var activity: MainActivity

    /**
     * Advances the main looper by ms of virtual time, 50 by default, so posted tasks and
     * animations that fall due in that span run; Robolectric does not run them on its own.
     */
    private fun frames(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks up the NavController of the home tab host, whose graph holds the parts list, details,
     * filter and message destinations checked below.
     */
    private fun nav(): NavController = Navigation.findNavController(activity.findViewById(R.id.nav_host_home))

    /** The resumed fragment of type [F] (screens sit in nested hosts). */
    private inline fun <reified F : Fragment> shown(): F =
        all(activity.supportFragmentManager).filterIsInstance<F>().last { it.isResumed }

    /**
     * Lists each fragment before its children, recursively, so a NavHostFragment comes before the
     * screens inside it; shown then takes the last resumed match, which is the most deeply nested
     * or latest one.
     */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Scrolling first makes the RecyclerView bind a holder for index;
     * findViewHolderForAdapterPosition returns null for an unbound position, and the !! turns that
     * into a test failure.
     */
    private fun cell(list: RecyclerView, index: Int): View {
        list.scrollToPosition(index)
        frames()
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * Throws if the view has no TextView with that id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Types [partNumber] in the home parts row (Exact Match when [exact]) and searches as IME Done does. */
    private fun searchFromHome(partNumber: String, exact: Boolean = false) {
        // Only the first call launches; a later search, as in the short-part-number test, reuses
        // the activity after popping back to home.
        if (!::activity.isInitialized) activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        // Index of the first item whose view type is the home parts group, or -1 while the home
        // list has not yet added that row.
        fun position() = (0 until home.adapter!!.itemCount).indexOfFirst { home.adapter!!.getItemViewType(it) == HomeFragmentAdapter.HomePartsGroup }
        // The home content can arrive after launch, so the row is waited for rather than assumed.
        waitFor("the home parts row") { home.isAttachedToWindow && home.adapter != null && position() >= 0 }
        val row = cell(home, position())
        // Exact Match is toggled before the text is typed, so the search fired by Done already
        // carries it.
        if (exact) row.findViewById<View>(R.id.text_view_exact_match).performClick()
        val field = row.findViewById<EditText>(R.id.edit_text_parts_search)
        field.setText(partNumber)
        // Calls the editor action directly with IME_ACTION_DONE, which triggers the same search as
        // the keyboard's Done key without a real keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Returns only once the list destination is current and the first row is no longer the
     * view-type-3 loading row, that is, once the first page has arrived.
     */
    private fun partsList(): RecyclerView {
        waitFor("the parts list") {
            nav().currentDestination?.id == R.id.home_tab_navigation_destination_parts_list &&
                shown<PartsListFragment>().view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
                    it.adapter!!.itemCount > 0 && it.adapter!!.getItemViewType(0) != 3 // spinner row
                } == true
        }
        return shown<PartsListFragment>().requireView().findViewById(R.id.recycler_view)
    }

    /**
     * Starts at position 1, past the result-count header read at cell 0 in the tests, and drops
     * rows without a listing_title such as a trailing loading row; each cell is scrolled into view
     * first, so this works on lists longer than the screen.
     */
    private fun titles(list: RecyclerView): List<String> =
        (1 until list.adapter!!.itemCount).map { cell(list, it) }.filter { it.findViewById<View?>(R.id.listing_title) != null }
            .map { text(it, R.id.listing_title) }

    /**
     * Turns the request's CurrentFilter array of Name/Values objects into a map; for example,
     * [{Name: PartNumber, Values: [AB1]}] becomes {PartNumber=[AB1]}. With a repeated Name,
     * associate keeps the last entry.
     */
    private fun criteria(body: JsonObject): Map<String, List<String>> =
        body.getAsJsonArray("CurrentFilter").associate { c ->
            c.asJsonObject["Name"].asString to c.asJsonObject["Values"].asJsonArray.map { it.asString }
        }

    /**
     * Runs pending frames so the dialog is showing, then reads its message view; this fails with
     * an exception if no dialog has been shown yet.
     */
    private fun latestDialogText(): String {
        frames()
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvErrorMessage).text.toString()
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    fun partNumberSearchListsTheServersPartsRefreshesAndOpensThePartsFilter() {
        // A search without Exact Match, which the server treats as a prefix search.
        searchFromHome("AB1")
        val list = partsList()
        // Row 0 is the header carrying the server's total count.
        assertEquals("5 RESULTS", text(cell(list, 0), R.id.tv_result_count))
        val titles = titles(list)
        assertEquals(5, titles.size)
        // The last word of each title must start with the search term, which confirms prefix
        // matching; the title list is included as the failure message.
        assertTrue("$titles", titles.all { it.split(" ").last().startsWith("AB1") })
        // scrolled to its end, the last cell stands clear of the Filter button
        fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]
        // A scroll far past the content clamps at the end of the list.
        list.scrollBy(0, 100_000)
        frames()
        val last = list.getChildAt(list.childCount - 1)
        // In screen coordinates, the bottom of the last visible cell must not pass the top of the
        // Filter button, so the list leaves room below its content for the button.
        assertTrue(top(last) + last.height <= top(shown<PartsListFragment>().requireView().findViewById(R.id.button_filter)))
        // single() also asserts that exactly one list request has been made so far.
        val body = server.received("Parts/List").single()
        // The non-exact search is sent as SearchType Start and asks for page 1.
        assertEquals("Start", body["SearchType"].asString)
        assertEquals(1, body["PageNumber"].asInt)
        assertEquals(mapOf("PartNumber" to listOf("AB1")), criteria(body))

        // the cell: Acme AB1 of a dealer with text, Messenger and WhatsApp: one contact-us button
        val first = cell(list, 1)
        assertEquals("Acme AB1", text(first, R.id.listing_title))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.button_contact_us).visibility)
        // Here the Messenger button stays hidden while the combined contact-us button is shown.
        assertEquals(View.GONE, first.findViewById<View>(R.id.button_fb_messenger).visibility)

        // its contact-us chooser offers e-mail, which opens the message form for the part
        first.findViewById<View>(R.id.button_contact_us).performClick()
        frames()
        // The chooser is a bottom sheet added under the list fragment's parent manager with its
        // TAG, not a screen of the nav graph.
        val chooser = shown<PartsListFragment>().parentFragmentManager.findFragmentByTag(ContactUsBottomSheetDialog.TAG) as ContactUsBottomSheetDialog
        assertEquals(View.VISIBLE, chooser.requireView().findViewById<View>(R.id.text_view_whats_app_option).visibility)
        chooser.requireView().findViewById<View>(R.id.text_view_email_seller_option).performClick()
        idle()
        assertEquals(R.id.home_tab_navigation_destination_send_a_message, nav().currentDestination!!.id)
        // Returns to the parts list for the refresh and filter steps.
        nav().popBackStack()
        idle()

        // pull to refresh asks for page 1 again
        val swipe = shown<PartsListFragment>().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener sits in SwipeRefreshLayout's private mListener field, so it is read
        // by reflection and onRefresh is called as a swipe gesture would call it; this depends on
        // that field name inside the library.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh must send a second list request and show the same five parts again.
        waitFor("the refreshed list") { server.received("Parts/List").size == 2 && titles(partsList()).size == 5 }

        shown<PartsListFragment>().requireView().findViewById<View>(R.id.button_filter).performClick()
        idle()
        assertEquals(R.id.home_tab_navigation_destination_parts_filter, nav().currentDestination!!.id)
        // The filter screen loads its facets on its own, so the request is waited for; it carries
        // the current part-number criteria, so the filters start from this search.
        waitFor("the parts facets") { server.received("FacetedOption/Parts/GetList").isNotEmpty() }
        val facets = server.received("FacetedOption/Parts/GetList").last()
        assertEquals(mapOf("PartNumber" to listOf("AB1")), criteria(facets))
    }

    @Test
    fun partDetailsShowTheServersPartAndSendItAMessage() {
        // An exact search leaves one part, so row 1 is that part.
        searchFromHome("AB1", exact = true)
        cell(partsList(), 1).performClick()
        idle()
        assertEquals(R.id.home_tab_navigation_destination_part_details, nav().currentDestination!!.id)
        // The details layout becomes visible only after the part has loaded.
        waitFor("the part") { shown<PartDetailsFragment>().view?.findViewById<View>(R.id.layout_fragment_details)?.visibility == View.VISIBLE }
        val page = shown<PartDetailsFragment>().requireView()
        // The details request carries the ID of the tapped part.
        assertEquals(310001L, server.received("Parts/Details").single()["PartID"].asLong)
        assertEquals("Acme AB1", text(page, R.id.text_view_part_title))
        assertEquals("Bolt kit, bucket pin retainer", text(page, R.id.text_view_description))
        // Only the amount digits are checked, whatever currency formatting surrounds them.
        assertTrue(text(page, R.id.text_view_retail_price).contains("18.50"))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.details_spec_recycler_view).visibility)
        assertEquals("Sample Parts Depot", text(page, R.id.text_view_seller_name))

        page.findViewById<View>(R.id.layout_get_directions).performClick()
        // Get Directions starts a maps VIEW intent whose query is the seller's address; Uri.decode
        // undoes percent-encoding so the readable address can be compared.
        assertEquals("http://maps.google.com/maps?q=loc:55 Bolt St, Fargo, North Dakota, USA", Uri.decode(shadowOf(activity).nextStartedActivity.dataString))
        // Share is a toolbar action view; clicking it starts a chooser intent that wraps the
        // ACTION_SEND intent in EXTRA_INTENT.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item_share).actionView!!.performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http://"))

        page.findViewById<EditText>(R.id.edit_text_first_name).setText("Pat")
        page.findViewById<EditText>(R.id.edit_text_last_name).setText("Sample")
        page.findViewById<EditText>(R.id.edit_text_email).setText("pat@sample.example.com")
        assertEquals("Phone *", page.findViewById<EditText>(R.id.edit_text_phone).hint.toString())  // required, as the others marked so
        page.findViewById<EditText>(R.id.edit_text_phone).setText("4025550199")
        page.findViewById<EditText>(R.id.edit_text_message).setText("Is this kit in stock?")
        // The consent boxes depend on this server answer, so it is waited for before the privacy
        // box is ticked.
        waitFor("the consent boxes") { server.received("GetEmailSubAndAcknowledgement").isNotEmpty() }
        idle()
        page.findViewById<android.widget.CheckBox>(R.id.check_box_part_details_privacy_policy).isChecked = true
        page.findViewById<View>(R.id.button_submit_message).performClick()
        // Both the request and a showing dialog are required, because the dialog appears only
        // after the server answers.
        waitFor("the message") { server.received("SendAMessage").isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your message was sent.", latestDialogText())
        val lead = server.received("SendAMessage").single()
        // The lead refers to the part itself, by its ID and part number.
        assertEquals("Parts", lead["ReferenceType"].asString)
        assertEquals(310001L, lead["ReferenceID"].asLong)
        assertEquals("AB1", lead["PartNumber"].asString)
    }

    // ---- rules --------------------------------------------------------------------------------

    @Test
    fun exactMatchKeepsOnlyThatPartNumber() {
        // With Exact Match only the part with exactly that number remains.
        searchFromHome("AB1", exact = true)
        assertEquals(listOf("Acme AB1"), titles(partsList()))
        assertEquals("Exact", server.received("Parts/List").single()["SearchType"].asString)
    }

    @Test
    fun anEmptyPartNumberPagesThroughEveryPart() {
        // An empty part number lists every part, 13 in the server's data, across more than one
        // page.
        searchFromHome("")
        val list = partsList()
        assertEquals("13 RESULTS", text(cell(list, 0), R.id.tv_result_count))
        // the first page ends in a spinner row; scrolling down to it asks for the next page
        val seen = mutableSetOf<String>()
        // Each pass scrolls 300 px, runs frames and collects the visible titles into a set, so
        // repeats do not count; it ends once the second page has been requested and all 13
        // distinct titles have been seen.
        waitFor("the second page") {
            list.scrollBy(0, 300)
            frames()
            (0 until list.childCount).mapNotNullTo(seen) { list.getChildAt(it).findViewById<TextView?>(R.id.listing_title)?.text?.toString() }
            server.received("Parts/List").size == 2 && seen.size == 13
        }
        // Pages are requested in order, 1 and then 2.
        assertEquals(listOf(1, 2), server.received("Parts/List").map { it["PageNumber"].asInt })
        // 14 items means the header plus 13 parts, with no loading row left after the last page.
        assertEquals(14, list.adapter!!.itemCount)
    }

    @Test
    fun aShortPartNumberWithoutResultsOpensTheFilterALongOneDoesNot() {
        // A three-character number with no results stays on the list.
        searchFromHome("ZZZ")
        assertEquals("0 RESULTS", text(cell(partsList(), 0), R.id.tv_result_count))
        // Allows 300 ms for any automatic navigation before the destination is checked.
        frames(300)
        assertEquals(R.id.home_tab_navigation_destination_parts_list, nav().currentDestination!!.id)

        nav().popBackStack()
        idle()
        // A two-character number with no results moves on to the filter screen by itself.
        searchFromHome("ZZ")
        partsList()
        frames(300)
        assertEquals(R.id.home_tab_navigation_destination_parts_filter, nav().currentDestination!!.id)
    }

    @Test
    fun anIncompleteMessageIsNotSent() {
        searchFromHome("AB1", exact = true)
        cell(partsList(), 1).performClick()
        waitFor("the part") { shown<PartDetailsFragment>().view?.findViewById<View>(R.id.layout_fragment_details)?.visibility == View.VISIBLE }
        val page = shown<PartDetailsFragment>().requireView()
        // An empty form is refused with the required-fields message.
        page.findViewById<View>(R.id.button_submit_message).performClick()
        assertEquals("Please fill in the required fields.", latestDialogText())

        page.findViewById<EditText>(R.id.edit_text_first_name).setText("Pat")
        page.findViewById<EditText>(R.id.edit_text_last_name).setText("Sample")
        // Every required field is filled and the box is ticked, so the malformed address alone
        // triggers the e-mail message.
        page.findViewById<EditText>(R.id.edit_text_email).setText("pat-at-sample")
        page.findViewById<EditText>(R.id.edit_text_phone).setText("4025550199")
        page.findViewById<EditText>(R.id.edit_text_message).setText("Is this kit in stock?")
        page.findViewById<android.widget.CheckBox>(R.id.check_box_part_details_privacy_policy).isChecked = true
        page.findViewById<View>(R.id.button_submit_message).performClick()
        assertEquals("Please enter a valid email address.", latestDialogText())
        // After 200 ms nothing has reached SendAMessage, which confirms the refusal happens before
        // any request.
        frames(200)
        assertTrue(server.received("SendAMessage").isEmpty())
    }
}

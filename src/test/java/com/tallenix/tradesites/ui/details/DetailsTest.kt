/*
 * Exercises listing details end to end through MainActivity and AppTest's StubServer. Each test
 * launches the app, waits for the home page to fill, and opens a latest-added listing or a part
 * from the home tab. It then checks the shown text, visibility, dialogs, started intents and the
 * JSON bodies the server recorded. All waiting goes through waitFor in 50 ms looper steps, because
 * answers arrive on background threads and views appear only once laid out. Listings are picked by
 * their place in the latest-added row, so expectations follow the server's data set.
 */
package com.tallenix.tradesites.ui.details

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.inputmethod.EditorInfo
import com.tallenix.tradesites.ui.view.viewholder.PartsListCellViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Listing details and its actions, opened from the home page's latest-added row as a user taps it. */
class DetailsTest : AppTest() {

    /**
     * idle runs only tasks already due. Advancing the paused main looper's clock by 50 ms also
     * runs delayed posts that fall due in that span.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The view [id] in the home page's last rows, once [ready] holds for it (the page scrolled to its end as it grows). */
    private fun <T : View> homeEnd(home: RecyclerView, id: Int, what: String, ready: (T) -> Boolean = { true }): T {
        // Kept outside the lambda so the last match can be returned once waitFor ends.
        var view: T? = null
        waitFor(what) {
            frames()
            // The home list grows as its sections load and lays out only the rows on screen, so
            // each round scrolls to its current last item before searching.
            home.adapter?.let { home.scrollToPosition(it.itemCount - 1) }
            frames()
            view = home.findViewById(id)
            // This is false while the view is missing or ready rejects it, so polling continues
            // until the timeout.
            view?.let(ready) == true
        }
        return view!!
    }

    /** Opens the latest-added listing at [index] (newest first: 0 = 210039 for sale, 6 = 210040 on auction). */
    private fun openLatest(index: Int): MainActivity {
        val activity = launch()
        // The latest-added row is a nested list. It must hold more than index items (at least 7
        // for index 6) before that cell can be scrolled to.
        val latest = homeEnd<RecyclerView>(activity.findViewById(R.id.home_recycler_view), R.id.recycler_view_latest, "the latest-added row") {
            (it.adapter?.itemCount ?: 0) > index
        }
        // Brings the cell on screen so that findViewHolderForAdapterPosition finds a holder for
        // it.
        latest.scrollToPosition(index)
        frames()
        latest.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        waitFor("the details") { frames(); text(activity, R.id.text_view_details_title).isNotEmpty() }
        return activity
    }

    /**
     * An absent view reads as an empty string, so assertions fail on the value rather than on a
     * null.
     */
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString() ?: ""

    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Lets the work the click posts run before the caller checks results.
        frames()
    }

    /**
     * Each call takes the oldest started intent not yet read, so calls must match the taps one for
     * one.
     */
    private fun started(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Returns the most recent dialog shown in the test, so it is read right after the tap that
     * opens it.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun detailsShowWhatTheServerAnswers() {
        val activity = openLatest(0)
        // single also fails if the details were requested more than once.
        assertEquals(210039L, server.received("TradeSites/Details").single().get("ListingID").asLong)
        // the request carries the tracking user id fetched for it
        assertTrue(server.received("TradeSites/Details").single().get("CentralTrackingUserID").asLong > 0)
        // The expected texts are those of listing 210039 in the server's data, as the details
        // screen formats them.
        assertEquals("2023 Acme EX35", text(activity, R.id.text_view_details_title))
        assertEquals("$46,500 USD", text(activity, R.id.text_view_price))
        assertEquals("4", text(activity, R.id.text_images_count))
        assertEquals("1", text(activity, R.id.text_video_count))
        assertEquals("Denver, Colorado 80202", text(activity, R.id.text_view_machine_address))
        assertTrue(text(activity, R.id.text_view_description).startsWith("Brand new compact excavator"))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.details_spec_recycler_view).adapter!!.itemCount)
        // specs are labelled as named, the seller by the dealer's name
        val labels = specLabels(activity.findViewById(R.id.details_spec_recycler_view))
        // containsAll leaves the label order unchecked, and the message prints the labels found if
        // it fails.
        assertTrue("labels $labels", labels.containsAll(listOf("Serial Number", "Operating Weight", "Enclosed Cab")))
        assertEquals("Demo Equipment Yard", text(activity, R.id.text_view_dealer_name))
        // the server serves the photo: it loads, and no placeholder shows
        waitFor("the photo") { frames(); activity.findViewById<ImageView>(R.id.image_main_photo).hasOnClickListeners() }
        // Once the photo is in, the loading view is gone and the photo is cropped to fill its
        // frame.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.image_loading).visibility)
        assertEquals(ImageView.ScaleType.CENTER_CROP, activity.findViewById<ImageView>(R.id.image_main_photo).scaleType)
    }

    /**
     * Collects the text of every spec key view, depth first; a matching view is not searched
     * further.
     */
    private fun specLabels(view: View): List<String> = when {
        view.id == R.id.text_view_spec_key -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { specLabels(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun photoOpensTheImageGalleryAndVideoButtonTheVideoGallery() {
        val activity = openLatest(0)
        // the photo taps are wired once the photo the server serves has loaded
        waitFor("the photo") { frames(); activity.findViewById<ImageView>(R.id.image_main_photo).hasOnClickListeners() }
        // Opens the image gallery on the first of its 4 photos.
        tap(activity, R.id.image_main_photo)
        val gallery = latestDialog()
        assertEquals("1/4", (gallery.findViewById<TextView>(R.id.image_count)).text.toString())
        // Page index 2 shows as 3/4, because the counter is one-based.
        gallery.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        frames()
        assertEquals("3/4", (gallery.findViewById<TextView>(R.id.image_count)).text.toString())
        gallery.findViewById<TextView>(R.id.gallery_close).performClick()
        frames()
        assertFalse(gallery.isShowing)

        tap(activity, R.id.button_video_gallery)
        val videos = latestDialog()
        // Checks for a separate dialog, so latestDialog is not still returning the closed gallery.
        assertNotSame(gallery, videos)
        assertEquals("1/1", (videos.findViewById<TextView>(R.id.image_count)).text.toString())
        videos.findViewById<TextView>(R.id.gallery_close).performClick()
        frames()
        assertFalse(videos.isShowing)
    }

    @Test
    fun partPhotoOpensTheImageGalleryToo() {
        val activity = launch()
        // Lookups are scoped to the home tab, so a view with the same id under another tab is not
        // matched.
        val homeTab = activity.findViewById<View>(R.id.nav_host_home)
        val home = homeTab.findViewById<RecyclerView>(R.id.home_recycler_view)
        val search = homeEnd<EditText>(home, R.id.edit_text_parts_search, "the part-number field")
        search.setText("AB1001")
        // Acts as the keyboard's done key, which submits the part search.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        var cell: View? = null
        waitFor("the parts list") {
            frames()
            // Looked up on each round, since the results list exists only after the search
            // answers.
            val list = homeTab.findViewById<RecyclerView>(R.id.recycler_view)
            // Takes the first row on screen whose holder is a parts cell, skipping rows of other
            // kinds.
            cell = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }
                .firstOrNull { l.getChildViewHolder(it) is PartsListCellViewHolder } }
            cell != null
        }
        cell!!.performClick()
        waitFor("the part's photo") { frames(); homeTab.findViewById<ImageView>(R.id.image_main_photo)?.hasOnClickListeners() == true }
        homeTab.findViewById<ImageView>(R.id.image_main_photo).performClick()
        frames()
        // The part's gallery opens on the first of its 2 photos.
        assertEquals("1/2", latestDialog().findViewById<TextView>(R.id.image_count).text.toString())
    }

    @Test
    fun buyersPremiumLinkShowsTheRangesOfTheAuctionListing() {
        val activity = openLatest(6)
        tap(activity, R.id.view_buyers_text_view)
        val dialog = latestDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rvPremiumValues)
        waitFor("the buyer's premium ranges") { frames(); (rows.adapter?.itemCount ?: 0) > 0 }
        // Values are compared as strings, so the listing id matches whether it was sent as a
        // number or as text.
        assertEquals(mapOf("currencyCode" to "USD", "listingId" to "210040"),
            server.received("GetBuyersPremiumDisplay").single().entrySet().associate { it.key to it.value.asString })
        assertEquals(3, rows.adapter!!.itemCount)
        // each range shows only the rows it has values for: its internet fee is the same in all ranges and it has no
        // additional fee, so neither shows, nor their caps
        assertEquals(3, rows.childCount)
        (0 until rows.childCount).map { rows.getChildAt(it) }.forEach { row ->
            assertEquals(listOf(true, true, false, false, false, false), listOf(R.id.rlWinningBid, R.id.rlBuyersPremium, R.id.rlIBF,
                R.id.rlIBFCap, R.id.rlAdditionalFee, R.id.rlAdditionalCap).map { row.findViewById<View>(it).isShown })
        }
        // the internet bidder's fee and cap, each beside its label
        val row = { id: Int -> (dialog.findViewById<View>(id).parent as ViewGroup).let { p -> (0 until p.childCount).map { (p.getChildAt(it) as TextView).text.toString() } } }
        // row reads every text in the value's parent, which checks label and value together and in
        // layout order.
        assertEquals(listOf("Internet Bidder Fee", "2%"), row(R.id.tvInternetBidderFeeValue))
        assertEquals(listOf("Internet Bidder Fee Cap", "$750"), row(R.id.tvInternetBidderCapValue))
    }

    @Test
    fun callTextAndChooserReachTheSellerAndLogTheClicks() {
        val activity = openLatest(0)
        // Granted before the tap so the call option can start its call intent.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(activity, R.id.button_call)
        val sheet = latestDialog()
        // The option shows the formatted number, while the call intent carries only its digits.
        assertEquals("Call (303) 555-0122", sheet.findViewById<TextView>(R.id.text_view_option).text.toString())
        sheet.findViewById<TextView>(R.id.text_view_option).performClick()
        frames()
        val call = started(activity)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:3035550122", call.dataString)

        tap(activity, R.id.button_text_Seller)
        val sms = started(activity)
        // Spaces in the number come back encoded as %20 and are restored before comparing.
        assertEquals("sms:+1 303-555-0122", sms.data.toString().replace("%20", " "))
        // The prefilled text holds the listing title and the dealer's site.
        assertEquals("I have a question about the 2023 Acme EX35 http://demo-yard.example.com", sms.getStringExtra("sms_body"))

        // check availability, Messenger, WhatsApp and video chat apply: one button opens the chooser
        assertEquals(View.GONE, activity.findViewById<View>(R.id.button_fb_messenger).visibility)
        // Contact us opens the chooser, and its chat app option starts a view intent built from
        // the number's digits.
        tap(activity, R.id.button_contact_us)
        val chooser = latestDialog()
        chooser.findViewById<TextView>(R.id.text_view_whats_app_option).performClick()
        frames()
        assertEquals("http://whatsapp.example.com/send?phone=13035550122", started(activity).dataString)

        // Each of the call, text and chat taps is logged, so three logs are awaited.
        waitFor("the phone clicks") { server.received("LogPhoneNumberClick").size == 3 }
        val clicks = server.received("LogPhoneNumberClick")
        // each click is logged on its own request: they may reach the server in any order
        assertEquals(listOf("Retail Phone", "Retail Text Phone", "WhatsApp Text Phone"), clicks.map { it.get("PhoneType").asString }.sorted())
        assertTrue(clicks.all { it.get("PageTypeID").asInt == 5 && it.get("ListingID").asLong == 210039L })
    }

    @Test
    fun auctionWithBidsShowsTheBidAndItsOnlyContactOptionDirectly() {
        val activity = openLatest(7)
        // With bids, the price row hides and the bid amount and count show instead.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.price_layout).visibility)
        assertEquals("$175,000 USD", text(activity, R.id.bid_price_value))
        assertEquals("3", text(activity, R.id.bid_count_value_text_view))
        // Only the messenger button remains as a contact option, and tapping it opens the thread
        // directly and logs the click.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.button_contact_us).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.button_text_Seller).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_fb_messenger).visibility)
        tap(activity, R.id.button_fb_messenger)
        assertEquals("http://messenger.example.com/t/5004", started(activity).dataString)
        // The click log is sent asynchronously, so it is awaited before reading.
        waitFor("the phone click") { server.received("LogPhoneNumberClick").isNotEmpty() }
        assertEquals("Facebook Messaging", server.received("LogPhoneNumberClick").single().get("PhoneType").asString)
    }

    @Test
    fun inlineMessageIsCheckedThenStoredWithTheListing() {
        val activity = openLatest(0)
        val weekly = activity.findViewById<CheckBox>(R.id.check_box_details_weekly_update)
        // Waits until the form has checked the weekly-updates box by default; the postal rule
        // clears it later.
        waitFor("the weekly-updates box") { frames(); weekly.isChecked }
        fun field(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)
        fun error(): String = latestDialog().findViewById<TextView>(R.id.tvErrorMessage).text.toString()

        field(R.id.edit_text_first_name, "Pat")
        field(R.id.edit_text_last_name, "Sample")
        field(R.id.edit_text_email, "pat.example.com")
        // The asterisk in the hint marks phone as required.
        assertEquals("Phone *", activity.findViewById<EditText>(R.id.edit_text_phone).hint.toString())  // required, as the others marked so
        field(R.id.edit_text_phone, "4025550199")
        field(R.id.edit_text_message, "Is it still available?")
        tap(activity, R.id.button_submit_message)
        // With the privacy box unchecked, the required-fields error comes before any email check.
        assertEquals(activity.getString(R.string.fill_in_required_fields), error())

        // Once privacy is accepted, the email format is the next rule to fail.
        activity.findViewById<CheckBox>(R.id.check_box_details_privacy_policy).isChecked = true
        tap(activity, R.id.button_submit_message)
        assertEquals(activity.getString(R.string.please_enter_in_a_valid_email), error())

        // a Californian postal code takes the pre-check off once the field is left
        val postal = activity.findViewById<EditText>(R.id.edit_text_postal)
        // Focus enters first, so moving it away afterwards counts as leaving the field.
        postal.requestFocus()
        field(R.id.edit_text_postal, "90012")
        activity.findViewById<EditText>(R.id.edit_text_message).requestFocus()
        // Polled, since the rule's effect shows only after the focus change is processed.
        waitFor("the postal rule") { frames(); !weekly.isChecked }

        field(R.id.edit_text_email, "pat@example.com")
        tap(activity, R.id.button_submit_message)
        waitFor("the success dialog") {
            frames(); latestDialog().findViewById<TextView>(R.id.tvPopupTitle)?.text == activity.getString(R.string.success)
        }
        // Exactly one lead request, carrying the listing id and the sender's entries as typed.
        val lead: JsonObject = server.received("SendAMessage").single()
        assertEquals(210039L, lead.get("ReferenceID").asLong)
        assertEquals("pat@example.com", lead.get("SenderEmail").asString)
        assertEquals("90012", lead.get("SenderPostalCode").asString)
        // The form is cleared after a successful send.
        assertEquals("", activity.findViewById<EditText>(R.id.edit_text_email).text.toString())
        assertTrue(server.received("SaveUserPrivacyPolicyAgreementAcceptance").single()
            .getAsJsonObject("EmailSubAndAcknowledgement").get("PrivacyPolicyAccepted").asBoolean)
    }

    @Test
    fun directionsWebsiteAuctionButtonAndShareOpenTheirTargets() {
        val activity = openLatest(6)
        tap(activity, R.id.layout_get_directions)
        // Decoded because the maps query is percent-encoded in the intent's data.
        assertEquals("http://maps.google.com/maps?q=loc: Dayton, Ohio, USA, 45402", Uri.decode(started(activity).dataString))
        // The external-link icon and the auction button both open the same lot page.
        tap(activity, R.id.image_view_external_popup)
        assertEquals("http://auctions.example.com/lot/210040", started(activity).dataString)
        tap(activity, R.id.button_auction_cta)
        assertEquals("http://auctions.example.com/lot/210040", started(activity).dataString)

        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        assertTrue(toolbar.menu.findItem(R.id.menu_item_share).isVisible)
        // The share item is wired on its action view, so that view is what gets clicked.
        toolbar.menu.findItem(R.id.menu_item_share).actionView!!.performClick()
        val chooser = started(activity)
        // Sharing goes through a chooser, and the wrapped intent in EXTRA_INTENT carries the lot
        // link as text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://auctions.example.com/lot/210040", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}

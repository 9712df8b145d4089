/*
 * Drives the send-a-message form under Robolectric, reached from a list cell, from the details of
 * a saved listing and as a guest. It checks validation messages, prefilled values and the lead,
 * consent and subscription requests the server records. Helpers imported from the watch-list tests
 * register users, log in, open results and wait for screens. submitShows clicks submit, compares
 * the dialog text and dismisses it with OK, so a failed submit leaves no dialog behind for the
 * next check. One test edits the server's private store by reflection to change what later answers
 * contain.
 */
package com.tallenix.tradesites.ui.sendamessage

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import com.tallenix.tradesites.ui.watchlist.cells
import com.tallenix.tradesites.ui.watchlist.post
import com.tallenix.tradesites.ui.watchlist.selectTab
import com.tallenix.tradesites.ui.watchlist.logIn
import com.tallenix.tradesites.ui.watchlist.openResults
import com.tallenix.tradesites.ui.watchlist.registerUser
import com.tallenix.tradesites.ui.watchlist.shown
import com.tallenix.tradesites.ui.watchlist.waitShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SendAMessageTest : AppTest() {

    /**
     * The address registerUser and logIn use in the logged-in tests.
     */
    private val email = "sam@example.com"

    /** The form once the server's acknowledgement answer has shown it. */
    private fun form(activity: MainActivity): View {
        // The form's main wrapper stays hidden until that answer arrives, so it is waited for
        // before any field is used.
        val form = waitShown<SendAMessageFragment>(activity).requireView()
        waitFor("the form") { form.findViewById<View>(R.id.main_wrapper).visibility == View.VISIBLE }
        return form
    }

    /**
     * Unlike the login tests' pick, this looks only at the rows already laid out in the dialog's
     * list, so first throws if the option is off-screen; idle runs before the search so the dialog
     * is showing, and after the click so the choice is applied.
     */
    private fun pick(activity: MainActivity, option: String) {
        idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("SelectionDialog") as SelectionDialog
        val rows = picker.dialog!!.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_view_value).text.toString() == option }.performClick()
        idle()
    }

    /**
     * Returns null while no dialog exists, so waitFor can poll it.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvErrorMessage)?.text?.toString()

    private fun tapOk() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()

    private fun loggedInResults(activity: MainActivity): RecyclerView {
        registerUser(email)
        var results = openResults(activity)
        // Tapping the first cell's watch-list button before logging in; logIn follows.
        cells(results)[0].itemView.findViewById<View>(R.id.button_watchlist).performClick()
        logIn(activity, email)
        // The list is read again from the ListFragment shown after login, not from the earlier
        // view.
        results = waitShown<ListFragment>(activity).requireView().findViewById(R.id.recycler_view)
        waitFor("listings") { cells(results).isNotEmpty() }
        return results
    }

    @Test
    fun checkAvailabilityFromAListCellSendsTheLeadAndReturns() {
        val activity = launch()
        val results = loggedInResults(activity)
        // The title is read before leaving the list, to compare with the form's title and the
        // prompt.
        val title = cells(results)[0].itemView.findViewById<TextView>(R.id.text_view_list_title).text.toString()
        cells(results)[0].itemView.findViewById<View>(R.id.button_availability).performClick()

        val form = form(activity)
        assertEquals(title, form.findViewById<TextView>(R.id.activity_title).text.toString())
        // prefilled from the stored profile
        assertEquals("Pat", form.findViewById<EditText>(R.id.edit_text_first_name).text.toString())
        assertEquals(email, form.findViewById<EditText>(R.id.edit_text_email).text.toString())
        // Typed as ten digits and sent formatted, as checked below.
        form.findViewById<EditText>(R.id.edit_text_phone).setText("4075556789")

        form.findViewById<View>(R.id.text_view_inquiry_popup).performClick()
        // Choosing this inquiry fills the message field with a prompt that names the listing.
        pick(activity, "Request More Photos")
        // a trip to another app and back keeps what was chosen and typed
        leaveAndReturn(activity)
        assertEquals("Request More Photos", form.findViewById<TextView>(R.id.text_view_inquiry_popup).text.toString())
        val message = form.findViewById<EditText>(R.id.edit_text_message).text.toString()
        assertTrue(message, message.startsWith("I'd like to request additional photos of the $title"))

        val privacy = form.findViewById<CheckBox>(R.id.check_box_sam_privacy_policy)
        // The privacy box shows only when needed, so it is ticked only when visible.
        if (form.findViewById<View>(R.id.rl_sam_privacy_policy).visibility == View.VISIBLE) privacy.isChecked = true
        form.findViewById<View>(R.id.button_submit_message).performClick()
        waitFor("the success dialog") { dialogText() == activity.getString(R.string.message_successfully_sent) }

        val lead = server.received("SendAMessage").single()
        // The comments join the inquiry label and the message with " - ".
        assertEquals("Request More Photos - $message", lead.get("Comments").asString)
        assertEquals("Listings", lead.get("ReferenceType").asString)
        assertEquals("(407) 555-6789", lead.get("SenderPhone").asString)
        assertFalse(lead.get("WarrantyRequest").asBoolean)
        tapOk()
        // OK closes the form and returns to the results.
        waitFor("the results again") { activity.shown<SendAMessageFragment>() == null && activity.shown<ListFragment>() != null }
    }

    /**
     * With the defaults this is a complete guest entry; the message is only filled when empty, so
     * a prompt set by an inquiry is kept.
     */
    private fun fill(form: View, first: String = "Lee", mail: String = "lee@example.com") {
        form.findViewById<EditText>(R.id.edit_text_first_name).setText(first)
        form.findViewById<EditText>(R.id.edit_text_last_name).setText("Guest")
        form.findViewById<EditText>(R.id.edit_text_email).setText(mail)
        form.findViewById<EditText>(R.id.edit_text_phone).setText("4075556789")
        if (form.findViewById<EditText>(R.id.edit_text_message).text.isEmpty()) form.findViewById<EditText>(R.id.edit_text_message).setText("Is it available?")
    }

    private fun submitShows(activity: MainActivity, form: View, message: Int) {
        form.findViewById<View>(R.id.button_submit_message).performClick()
        idle()
        assertEquals(activity.getString(message), dialogText())
        tapOk()
    }

    @Test
    fun aGuestFillsEveryRequiredFieldAndAcceptsThePrivacyPolicyOnce() {
        val activity = launch()
        val results = openResults(activity)
        cells(results)[0].itemView.findViewById<View>(R.id.button_listing_email_seller).performClick()
        var form = form(activity)
        // A guest sees both the privacy box and the weekly-update box.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.rl_sam_privacy_policy).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.check_box_sam_weekly_update).visibility)

        assertEquals("", form.findViewById<EditText>(R.id.edit_text_message).text.toString())  // no prompt for an email
        // the fields the form refuses empty are marked required
        assertEquals(listOf("First Name *", "Last Name *", "Email *", "Phone *"), listOf(R.id.edit_text_first_name, R.id.edit_text_last_name,
            R.id.edit_text_email, R.id.edit_text_phone).map { form.findViewById<EditText>(it).hint.toString() })
        // An empty first name is refused as missing.
        fill(form, first = "")
        submitShows(activity, form, R.string.fill_in_required_fields)
        fill(form, mail = "lee@")
        // The bad e-mail is not reported yet: the unticked privacy box counts as a missing
        // required field and is checked first.
        submitShows(activity, form, R.string.fill_in_required_fields)  // the privacy box is not ticked
        form.findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked = true
        // With the box ticked, the e-mail format check is reached.
        submitShows(activity, form, R.string.please_enter_in_a_valid_email)
        assertEquals(0, server.received("SendAMessage").size)

        fill(form)
        form.findViewById<View>(R.id.button_submit_message).performClick()
        waitFor("the success dialog") { dialogText() == activity.getString(R.string.message_successfully_sent) }
        // The guest's acceptance is saved along with the message.
        assertTrue(server.received("SaveUserPrivacyPolicyAgreementAcceptance").single()
            .getAsJsonObject("EmailSubAndAcknowledgement").get("PrivacyPolicyAccepted").asBoolean)
        assertEquals("lee@example.com", server.received("SendAMessage").single().get("SenderEmail").asString)
        tapOk()

        // accepted once: the next form leaves the privacy box out
        waitFor("the results again") { activity.shown<SendAMessageFragment>() == null && activity.shown<ListFragment>() != null }
        cells(waitShown<ListFragment>(activity).requireView().findViewById(R.id.recycler_view))[0]
            .itemView.findViewById<View>(R.id.button_listing_email_seller).performClick()
        form = form(activity)
        assertEquals(View.GONE, form.findViewById<View>(R.id.rl_sam_privacy_policy).visibility)
    }

    @Test
    fun aVideoChatRequestNeedsServiceTimeAndDay() {
        val activity = launch()
        val results = openResults(activity)
        cells(results)[0].itemView.findViewById<View>(R.id.button_video_chat).performClick()
        val form = form(activity)
        // Only the video chat type shows the service, time and day section.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.linear_layout_video_chat).visibility)
        fill(form)
        form.findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked = true
        // Without a service, time and day the form is refused as incomplete.
        submitShows(activity, form, R.string.fill_in_required_fields)

        form.findViewById<View>(R.id.text_view_video_chat_service_pop_up).performClick()
        pick(activity, "Android")
        form.findViewById<View>(R.id.text_view_video_chat_time_pop_up).performClick()
        pick(activity, "12pm - 3pm")
        form.findViewById<View>(R.id.text_view_video_chat_day_pop_up).performClick()
        // The day options are labelled with the helper's formatDate, so tomorrow's label is built
        // the same way to match a row.
        val day = with(SendAMessageHelper) { java.time.LocalDateTime.now().plusDays(1).formatDate() }
        pick(activity, day)
        val message = form.findViewById<EditText>(R.id.edit_text_message).text.toString()
        form.findViewById<View>(R.id.button_submit_message).performClick()
        waitFor("the success dialog") { dialogText() == activity.getString(R.string.message_successfully_sent) }
        // Same comments format as the helper's unit test, here with the picked choices.
        assertEquals("Video Chat - Video Chat Request: $message - Chat Service: Android, Requested Video Chat Time: 12pm - 3pm, " +
                "Requested Video Chat Day: $day", server.received("SendAMessage").single().get("Comments").asString)
    }

    /** The details of a listing that the logged-in user saved, once its make-an-offer button works. */
    private fun detailsOfASavedListing(activity: MainActivity): View {
        val user = registerUser(email)
        // Adds the listing to this user's watch list directly on the server, skipping the UI.
        post("/Mobile/key/API/TradeSites/WatchList/Add", "{\"CentralUserAuthID\":$user,\"ListingID\":210001}")
        selectTab(activity, R.id.bottom_navigation_view_menu_item_watch_list)
        logIn(activity, email)
        val saved = waitShown<WatchListFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the saved listing") { cells(saved).isNotEmpty() }
        cells(saved)[0].itemView.performClick()
        val details = waitShown<DetailsFragment>(activity).requireView()
        // The button gets its click listener once the details have loaded; an earlier click would
        // do nothing.
        waitFor("the make-an-offer button") { details.findViewById<View>(R.id.button_make_offer).hasOnClickListeners() }
        return details
    }

    @Test
    fun anOfferFromDetailsOfASavedListingCarriesTheAmountInTheCurrencyPicked() {
        val activity = launch()
        detailsOfASavedListing(activity).findViewById<View>(R.id.button_make_offer).performClick()

        val form = form(activity)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.linear_layout_offer).visibility)
        val currency = form.findViewById<TextView>(R.id.text_view_offer_currency_popup)
        // Once the server's currencies load, the currency is preset to USD.
        waitFor("the server's currencies") { currency.text.toString() == "USD" }
        fill(form)
        form.findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked = true
        form.findViewById<EditText>(R.id.edit_text_message).setText("Would you take this?")
        // Without an amount an offer is refused as incomplete.
        submitShows(activity, form, R.string.fill_in_required_fields)  // no amount

        currency.performClick()
        pick(activity, "CAD")
        assertEquals("CAD", currency.text.toString())
        form.findViewById<EditText>(R.id.edit_text_offer_amount).setText("42000")
        form.findViewById<View>(R.id.button_submit_message).performClick()
        waitFor("the success dialog") { dialogText() == activity.getString(R.string.message_successfully_sent) }
        val lead = server.received("SendAMessage").single()
        // The typed "42000" is sent as the number 42000.0.
        assertEquals(42000.0, lead.get("OfferAmount").asDouble, 0.0)
        assertEquals("CAD", lead.get("OfferCurrencyCode").asString)
        assertEquals("Would you take this?", lead.get("Comments").asString)
    }

    @Test
    fun withoutUsDollarsAmongTheCurrenciesTheOfferStartsAtTheFirstOne() {
        val activity = launch()
        val details = detailsOfASavedListing(activity)
        // from now on the server's currency list has no US dollar
        val store = server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(server)
        val currencies = (store.javaClass.getDeclaredField("data").apply { isAccessible = true }.get(store) as JsonObject).getAsJsonArray("Currencies")
        currencies.removeAll { it.asJsonObject["CurrencyCode"].asString == "USD" }
        details.findViewById<View>(R.id.button_make_offer).performClick()
        val currency = form(activity).findViewById<TextView>(R.id.text_view_offer_currency_popup)
        // With no USD, the preset falls back to the first currency in the server's list.
        waitFor("the server's first currency") { currency.text.toString() == currencies[0].asJsonObject["CurrencyCode"].asString }
    }

    @Test
    fun theWeeklyUpdatesBoxIsPreTickedByPostalCodeAndItsChoiceSaved() {
        val activity = launch()
        val results = openResults(activity)
        cells(results)[0].itemView.findViewById<View>(R.id.button_listing_email_seller).performClick()
        val form = form(activity)
        val weekly = form.findViewById<CheckBox>(R.id.check_box_sam_weekly_update)
        // With no postal code yet, the box is pre-ticked.
        waitFor("the pre-check without a postal code") { weekly.isChecked }
        val postal = form.findViewById<EditText>(R.id.edit_text_postal)
        postal.setText("90012")  // California
        // Calling the focus listener with false stands in for leaving the field, which is when the
        // postal code is checked.
        postal.onFocusChangeListener.onFocusChange(postal, false)
        // This postal code unticks the box, while the next one in the USA ticks it again.
        waitFor("no pre-check in California") { !weekly.isChecked }
        postal.setText("68508")
        postal.onFocusChangeListener.onFocusChange(postal, false)
        waitFor("the pre-check elsewhere in the USA") { weekly.isChecked }

        fill(form)
        form.findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked = true
        form.findViewById<View>(R.id.button_submit_message).performClick()
        waitFor("the success dialog") { dialogText() == activity.getString(R.string.message_successfully_sent) }
        val subscription = server.received("SaveWeeklyEmailUserSubscription").single()
        // The ticked box is saved as a subscription for the sender's address.
        assertTrue(subscription.get("ShouldBeSubscribed").asBoolean)
        assertEquals("lee@example.com", subscription.get("Email").asString)
        assertEquals("68508", server.received("SendAMessage").single().get("SenderPostalCode").asString)
    }
}

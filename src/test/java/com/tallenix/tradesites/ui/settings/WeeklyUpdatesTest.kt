/*
 * Opens the weekly-updates bottom sheet from the navigation drawer as a stored logged-in user and
 * walks one subscription. The sheet starts with the account's email and a half-window height that
 * doubles once the email field takes focus. An address that fails validation shows an invalid note
 * and a tappable suggestion instead of subscribing. Tapping the suggestion's span fills the field.
 * The second submit sends the subscription, retitles the sheet and lets it close itself.
 */
package com.tallenix.tradesites.ui.settings

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.login.settle
import com.tallenix.tradesites.ui.login.storeLoggedInUser
import com.tallenix.tradesites.ui.login.tapDrawerItem
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The drawer's weekly-updates sheet. */
class WeeklyUpdatesTest : AppTest() {

    @Test
    fun suggestsACorrectionForAnInvalidEmailThenSubscribesTheValidOne() {
        // Stores a user before launch so the sheet's email field starts filled from that account.
        storeLoggedInUser()
        val activity = launch()
        idle()
        activity.tapDrawerItem(R.id.navigation_view_menu_item_get_weekly_updates)
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("GetWeeklyUpdatesDialog") as GetWeeklyUpdatesDialog
        val dialog = sheet.dialog!!
        val email = dialog.findViewById<EditText>(R.id.edit_text_email)
        assertEquals("demo@example.com", email.text.toString())
        assertEquals("Get Weekly Updates", dialog.findViewById<TextView>(R.id.text_view_get_weekly_updates_title).text.toString())
        // a half-height sheet that doubles while the field has the focus
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // The bottom sheet's layout height starts at the sheet's windowHeight and doubles after
        // the field gains focus and the layout settles.
        assertEquals(sheet.windowHeight, bottomSheet.layoutParams.height)
        email.requestFocus()
        settle()
        settle()
        settle()
        assertEquals(sheet.windowHeight!! * 2, bottomSheet.layoutParams.height)

        email.setText("dana@example.c")
        dialog.findViewById<View>(R.id.button_sign_up_now).performClick()
        val didYouMean = dialog.findViewById<TextView>(R.id.text_view_get_weekly_updates_did_you_mean)
        waitFor("the validation answer") { didYouMean.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.text_view_get_weekly_updates_invalid_email).visibility)
        assertEquals("Did you mean dana@example.com?", didYouMean.text.toString())
        // An address that gets a suggestion sends no subscription request.
        assertTrue(server.received("SaveWeeklyEmailUserSubscription").isEmpty())
        val text = didYouMean.text as Spanned
        // single() insists on exactly one clickable span, and calling its onClick stands in for a
        // tap on the suggested address.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(didYouMean)
        assertEquals("dana@example.com", email.text.toString())

        dialog.findViewById<View>(R.id.button_sign_up_now).performClick()
        waitFor("the subscription") { server.received("SaveWeeklyEmailUserSubscription").isNotEmpty() }
        assertEquals(activity.getString(R.string.get_weekly_updates_submission),
            dialog.findViewById<TextView>(R.id.text_view_get_weekly_updates_title).text.toString())
        val saved = server.received("SaveWeeklyEmailUserSubscription").single()
        assertEquals("dana@example.com", saved.get("Email").asString)
        assertEquals(true, saved.get("ShouldBeSubscribed").asBoolean)
        // Each submit is validated through api/Validate, so both addresses appear there in order,
        // while only the corrected one was subscribed.
        assertEquals(listOf("dana@example.c", "dana@example.com"), server.received("api/Validate").map { it.get("Email").asString })
        waitFor("the sheet to close") { activity.supportFragmentManager.findFragmentByTag("GetWeeklyUpdatesDialog") == null }
    }
}

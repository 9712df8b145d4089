/*
 * Exercises registration under Robolectric, opening the form through a login screen's Register
 * link and filling a new user whose country and state come from the selection dialog. Top-level
 * AppTest extensions share the steps: openRegister reaches the form from the main login, shownForm
 * waits for its consent texts, and fill enters a complete valid user. RegisterTest covers a
 * successful registration, the order of the form checks and the state picker. TabbedRegisterTest
 * covers registration from the watch-list tab, and PrivacyPolicyTest the policy link and required
 * box. Tests assert both the UI and the requests the server recorded.
 */
package com.tallenix.tradesites.ui.register

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.login.openLogIn
import com.tallenix.tradesites.ui.login.pick
import com.tallenix.tradesites.ui.login.shownFragment
import com.tallenix.tradesites.ui.login.snackbarText
import com.tallenix.tradesites.ui.login.toolbarItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import android.view.ViewGroup
import com.tallenix.tradesites.ui.main.MainFragment
import com.tallenix.tradesites.ui.view.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens the registration form through the login screen's Register link and waits for its texts. */
private fun AppTest.openRegister(activity: MainActivity): View {
    // openLogIn comes from the login tests; clicking its Register link navigates to the form.
    openLogIn(activity).requireView().findViewById<TextView>(R.id.text_view_register_link).performClick()
    idle()
    // The cast fails if the shown screen is not the registration form.
    return shownForm(activity.shownFragment() as RegisterFragment)
}

private fun AppTest.shownForm(register: RegisterFragment): View {
    val form = register.requireView()
    // The hide_content cover is removed once the consent texts have loaded; before that, the form
    // is not ready to be filled.
    waitFor("the consent texts") { form.findViewById<View>(R.id.hide_content).visibility == View.GONE }
    return form
}

/**
 * Replaces the text of the EditText with that id.
 */
private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Fills the form for a new user in the USA, Nebraska (English is preselected from the device language). */
private fun AppTest.fill(activity: MainActivity, form: View, email: String) {
    // Both e-mail fields and both password fields get the same values, so the matching checks
    // pass; tests then change a single field to trigger one error at a time.
    for ((id, text) in listOf(R.id.edit_text_first_name to "Robin", R.id.edit_text_last_name to "Reg", R.id.edit_text_physical_address to "1 Main St",
            R.id.edit_text_city to "Lincoln", R.id.edit_text_postal to "68508", R.id.edit_text_phone to "4025550100",
            R.id.edit_text_email to email, R.id.edit_text_retype_email to email, R.id.edit_text_password to "Secret12",
            R.id.edit_text_retype_password to "Secret12")) form.type(id, text)
    // The country is picked before the state because the state control depends on the country, as
    // the state picker test shows.
    form.findViewById<TextView>(R.id.text_view_country_popup).performClick()
    pick(activity, "SelectionDialog", "USA")
    form.findViewById<TextView>(R.id.text_view_state_popup).performClick()
    pick(activity, "SelectionDialog", "Nebraska")
    // Ticked because registration is refused without it, as PrivacyPolicyTest shows.
    form.findViewById<CheckBox>(R.id.check_box_register_privacy_policy).isChecked = true
}

/**
 * The host container's first child is the tab's NavHostFragment; its primary navigation fragment
 * is the screen the tab currently shows, or null.
 */
private fun watchListTab(activity: MainActivity) =
    FragmentManager.findFragment<NavHostFragment>(activity.findViewById<ViewGroup>(R.id.nav_host_watchlist).getChildAt(0))
        .childFragmentManager.primaryNavigationFragment

/**
 * Fails if no dialog has been shown or the latest one is not a MessageDialog.
 */
private fun dialogMessage() = (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<TextView>(R.id.tvErrorMessage).text.toString()

class RegisterTest : AppTest() {

    @Test
    fun registersANewUserWhoIsThenLoggedInAndBackOnTheMainScreen() {
        val activity = launch()
        idle()
        val form = openRegister(activity)
        // The language field is preselected from the device language before anything is picked.
        assertEquals("English", form.findViewById<TextView>(R.id.text_view_language_popup).text.toString())
        fill(activity, form, "robin@example.org")
        form.findViewById<CheckBox>(R.id.check_box_register_weekly_update).isChecked = true
        form.findViewById<View>(R.id.register_button).performClick()
        // A successful registration also logs the user in and returns to the main screen.
        waitFor("the main screen") { activity.shownFragment() is MainFragment }

        val sent = server.received("Registration/NewUser").single()
        assertEquals("robin@example.org", sent.get("Username").asString)
        assertEquals("USA", sent.get("Country").asString)
        assertEquals("Nebraska", sent.get("State").asString)
        assertEquals(2, sent.get("LanguageID").asInt)
        // The following login uses the password from the form.
        assertEquals("Secret12", server.received("User/Login").single().get("Password").asString)
        // The user ID from the login is stored encrypted and can be read back.
        assertTrue(EncryptedSharedPreferences(activity).getDecryptedCentralUserAuthId()!! > 1001L)
        assertEquals("robin@example.org", SettingsPreferences(activity).getAccountName())
        assertTrue(activity.toolbarItem(R.id.menu_item_logout).isVisible)
        // The consent saves can arrive after the main screen shows, so they are waited for
        // separately.
        waitFor("the consent saves") { server.received("SaveUserPrivacyPolicyAgreementAcceptance").isNotEmpty() &&
            server.received("SaveWeeklyEmailUserSubscription").isNotEmpty() }
        assertEquals(true, server.received("SaveUserPrivacyPolicyAgreementAcceptance").single()
            .getAsJsonObject("EmailSubAndAcknowledgement").get("PrivacyPolicyAccepted").asBoolean)
        assertEquals("robin@example.org", server.received("SaveWeeklyEmailUserSubscription").single().get("Email").asString)
    }

    @Test
    fun theFormIsCheckedInTheCodesOrderBeforeAnythingIsSent() {
        val activity = launch()
        idle()
        val form = openRegister(activity)
        fill(activity, form, "robin@example.org")
        val register = form.findViewById<View>(R.id.register_button)

        // Each click shows one message, in this order: e-mail match, password match, required
        // fields, e-mail format.
        form.type(R.id.edit_text_retype_email, "robin@example.com")
        register.performClick()
        assertEquals(activity.getString(R.string.emails_do_not_match), dialogMessage())
        form.type(R.id.edit_text_retype_email, "robin@example.org")
        form.type(R.id.edit_text_retype_password, "Secret13")
        register.performClick()
        assertEquals(activity.getString(R.string.passwords_do_not_match), dialogMessage())
        form.type(R.id.edit_text_retype_password, "Secret12")
        // A city of only a space counts as missing, so fields are trimmed before the required
        // check.
        form.type(R.id.edit_text_city, " ")
        register.performClick()
        assertEquals(activity.getString(R.string.missing_required_fields), dialogMessage())
        form.type(R.id.edit_text_city, "Lincoln")
        // Both e-mail fields get the same bad value, so the match check passes and the format
        // check fails.
        form.type(R.id.edit_text_email, "robin@")
        form.type(R.id.edit_text_retype_email, "robin@")
        register.performClick()
        assertEquals(activity.getString(R.string.invalid_email), dialogMessage())
        // None of the refused attempts reached the server.
        assertTrue(server.received("Registration/NewUser").isEmpty())

        // the server refuses an email it already knows: its message shows, nobody is logged in
        // (the space a keyboard leaves after it is trimmed, as it is when sent)
        form.type(R.id.edit_text_email, "demo@example.com ")
        // The retyped address has no trailing space, yet the two still match because the first is
        // trimmed.
        form.type(R.id.edit_text_retype_email, "demo@example.com")
        register.performClick()
        // The server's refusal text appears in a snackbar rather than a dialog.
        waitFor("the server's answer") { activity.snackbarText() == "An account already exists for demo@example.com." }
        // No login follows a refused registration, and the form stays shown.
        assertTrue(server.received("User/Login").isEmpty())
        assertTrue(activity.shownFragment() is RegisterFragment)
    }

    @Test
    fun theStatePickerIsOnlyForTheCountriesTheCodeNames() {
        val activity = launch()
        idle()
        val form = openRegister(activity)
        val picker = form.findViewById<TextView>(R.id.text_view_state_popup)
        val field = form.findViewById<EditText>(R.id.edit_text_state)
        // Each pair gives a country and whether a picker (true) or a free-text state field (false)
        // should show.
        for ((country, usesPicker) in listOf("Mexico" to true, "United Kingdom" to false, "Canada" to true)) {
            form.findViewById<TextView>(R.id.text_view_country_popup).performClick()
            pick(activity, "SelectionDialog", country)
            // The country name serves as the failure message.
            assertEquals(country, usesPicker, picker.visibility == View.VISIBLE)
            assertEquals(country, !usesPicker, field.visibility == View.VISIBLE)
        }
        // Canada was picked last, so the picker offers its provinces.
        picker.performClick()
        pick(activity, "SelectionDialog", "Ontario")
        assertEquals("Ontario", picker.text.toString())
    }
}

/** Registration from a tab's login screen: the tab graphs know no main-graph actions, so the code falls back to its own. */
class TabbedRegisterTest : AppTest() {

    @Test
    fun registersFromTheWatchListTabAndReturnsToTheCategoriesPage() {
        val activity = launch()
        idle()
        // Selecting the watch-list tab while logged out shows a login screen inside that tab.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.bottom_navigation_view_menu_item_watch_list
        waitFor("the login in the tab") { watchListTab(activity) is LogInFragment }
        (watchListTab(activity) as LogInFragment).requireView().findViewById<TextView>(R.id.text_view_register_link).performClick()
        idle()
        // The form opens inside the tab's own graph, not on the main screen.
        val form = shownForm(watchListTab(activity) as RegisterFragment)
        fill(activity, form, "tab@example.org")
        form.findViewById<View>(R.id.register_button).performClick()
        // After registering, the pager is on page 0 and the logout item shows that the user is
        // logged in.
        waitFor("the categories page") { activity.findViewById<ViewPager>(R.id.view_pager).currentItem == 0 && activity.toolbarItem(R.id.menu_item_logout).isVisible }

        assertEquals("tab@example.org", server.received("Registration/NewUser").single().get("Email").asString)
        assertTrue(activity.shownFragment() is MainFragment)
        // The watch-list tab is reset from the form to its list.
        waitFor("the reset watch list tab") { watchListTab(activity) is WatchListFragment }
    }
}

/** On the registration form: the tappable Privacy Policy link and the required box. */
class PrivacyPolicyTest : AppTest() {

    @Test
    fun theLinkOpensThePolicyAndAnUncheckedBoxRefusesRegistration() {
        val activity = launch()
        idle()
        val form = openRegister(activity)
        val box = form.findViewById<CheckBox>(R.id.check_box_register_privacy_policy)
        val text = box.text as Spanned
        // single() asserts the checkbox text holds exactly one ClickableSpan.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        // Invokes the span directly, as a tap on the linked words would.
        link.onClick(box)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The started VIEW intent carries the privacy_url string resource as its data.
        assertEquals(activity.getString(R.string.privacy_url), started.dataString)

        fill(activity, form, "robin@example.org")
        // Unticked after fill, so the box is the only thing missing.
        box.isChecked = false
        form.findViewById<View>(R.id.register_button).performClick()
        assertEquals(activity.getString(R.string.missing_required_fields), dialogMessage())
        assertTrue(server.received("Registration/NewUser").isEmpty())
    }
}

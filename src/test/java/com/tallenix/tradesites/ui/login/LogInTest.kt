/*
 * Robolectric tests of logging in and out, plus shared helpers that drive MainActivity as a user
 * would. The helpers find the fragment the main nav host shows, tap toolbar and drawer items, read
 * the snackbar, and pick rows in selection dialogs. openLogIn taps the toolbar's login action and
 * returns the LogInFragment, submit fills both fields and presses the button, and logIn chains the
 * two and then waits for MainFragment to show again. storeLoggedInUser writes the preferences
 * before launch so the app starts logged in. The tests check what reached the test server under
 * User/Login, what the preferences hold afterwards, and which menu items show.
 */
package com.tallenix.tradesites.ui.login

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.MainFragment
import com.tallenix.tradesites.ui.view.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The fragment the main graph shows. */
internal fun MainActivity.shownFragment(): Fragment? = mainNavHost().childFragmentManager.primaryNavigationFragment

/**
 * The cast throws, rather than yielding null, if nav_host_main is empty or holds another kind of
 * fragment.
 */
internal fun MainActivity.mainNavHost() = supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment

/**
 * findItem returns null for an id the toolbar menu lacks, and callers dereference it directly, so
 * a missing id fails the test with an exception.
 */
internal fun MainActivity.toolbarItem(id: Int) = findViewById<Toolbar>(R.id.tool_bar).menu.findItem(id)

/**
 * This can return null: the logout test expects the log-out item to be removed from the menu
 * rather than hidden.
 */
internal fun MainActivity.drawerItem(id: Int) = findViewById<NavigationView>(R.id.navigation).menu.findItem(id)

/** Taps a drawer item as the navigation view does. */
internal fun MainActivity.tapDrawerItem(id: Int) = findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(id, 0)

/** The text of the snackbar now shown, if any. */
internal fun MainActivity.snackbarText(): String? = window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

/** Lets the clock run so windows are laid out. */
internal fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Picks the row showing [text] in the selection dialog shown under [tag], as a tap would. */
internal fun AppTest.pick(activity: MainActivity, tag: String, text: String) {
    // The waitFor block assigns this variable, so the list found on the last check is the one read
    // afterwards. The safe-call chain stays null while no DialogFragment has that tag or it has no
    // dialog.
    var list: RecyclerView? = null
    waitFor("the $tag") {
        list = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.findViewById(R.id.recycler_view_selectable)
        // A set adapter only means the list is wired up; its rows may not be laid out yet, hence
        // the settle that follows.
        list?.adapter != null
    }
    // childCount counts only the rows laid out after this settle, so rows off screen are never
    // seen.
    settle()
    val rows = (0 until list!!.childCount).map { list!!.getChildAt(it) }
    // The text must match exactly, case included; first throws NoSuchElementException if no
    // visible row carries it, which fails the test.
    rows.first { it.findViewById<TextView>(R.id.text_view_value).text.toString() == text }.performClick()
    idle()
}

/** The texts of the rows of the selection dialog shown under [tag]. */
internal fun AppTest.options(activity: MainActivity, tag: String): List<String> {
    var list: RecyclerView? = null
    waitFor("the $tag") {
        list = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.findViewById(R.id.recycler_view_selectable)
        list?.adapter != null
    }
    settle()
    // This uses the same lookup as pick, so a long list is cut down to the rows that fit on
    // screen.
    return (0 until list!!.childCount).map { list!!.getChildAt(it).findViewById<TextView>(R.id.text_view_value).text.toString() }
}

/** Opens the login screen from the toolbar. */
internal fun AppTest.openLogIn(activity: MainActivity): LogInFragment {
    // The click goes to the login item's action view, so the item must have one; without it the !!
    // throws.
    activity.toolbarItem(R.id.menu_item_login).actionView!!.performClick()
    idle()
    // This cast fails if the tap led somewhere other than the login screen, or if navigation
    // hadn't finished by the idle.
    return activity.shownFragment() as LogInFragment
}

/**
 * Sets both fields exactly as given, untrimmed, then taps the button without waiting, so the
 * caller must wait for the outcome itself.
 */
internal fun LogInFragment.submit(user: String, password: String) {
    requireView().findViewById<EditText>(R.id.edit_text_email).setText(user)
    requireView().findViewById<EditText>(R.id.edit_text_password).setText(password)
    requireView().findViewById<Button>(R.id.button_login).performClick()
}

/** Logs the server's known user in from the toolbar and waits until the app is back on the main screen. */
internal fun AppTest.logIn(activity: MainActivity) {
    // These credentials must be ones the test server accepts; the first test also checks that the
    // password reached User/Login unchanged.
    openLogIn(activity).submit("demo@example.com", "Demo1234!")
    waitFor("the login to return") { activity.shownFragment() is MainFragment }
}

/**
 * Takes the first child view of the watch list container and finds the NavHostFragment that owns
 * it, then the fragment that host shows. findFragment throws if that view belongs to no fragment.
 */
private fun watchListTab(activity: MainActivity) =
    FragmentManager.findFragment<NavHostFragment>(activity.findViewById<android.view.ViewGroup>(R.id.nav_host_watchlist).getChildAt(0))
        .childFragmentManager.primaryNavigationFragment

/** A user who logged in on an earlier run: what the app stores after a login. */
internal fun storeLoggedInUser() {
    // Must run before launch so the activity reads a logged-in user as it starts. It uses the same
    // address as logIn.
    val app = RuntimeEnvironment.getApplication()
    // The values 7001 and 1001 are the same ids the login test expects after a real login, so both
    // paths leave the same stored ids.
    EncryptedSharedPreferences(app).saveUserInformation("demo@example.com", "demo@example.com", "Dana", "Demo", "", "", "", "", "",
        "", "", "", 7001, 1001, 0, 0, 0, 0, 0, 2)
    // The account name is set as well, because the logout test expects it to be cleared.
    SettingsPreferences(app).setAccountName("demo@example.com")
}

class LogInTest : AppTest() {

    @Test
    fun logsInFromTheToolbarAndReturnsWithTheLoggedInMenus() {
        val activity = launch()
        idle()
        logIn(activity)

        // single() fails if User/Login was posted twice or not at all.
        assertEquals("Demo1234!", server.received("User/Login").single().get("Password").asString)
        assertEquals(1001L, EncryptedSharedPreferences(activity).getDecryptedCentralUserAuthId())
        assertEquals(7001L, EncryptedSharedPreferences(activity).getDecryptedCrmid())
        assertEquals("demo@example.com", SettingsPreferences(activity).getAccountName())
        assertEquals("demo@example.com", SettingsPreferences(activity).accountEmail)
        // The login screen hands its result to the destination it returns to, through that entry's
        // saved state handle under LOGIN_SUCCESSFUL.
        assertEquals(true, activity.mainNavHost().navController.currentBackStackEntry!!.savedStateHandle.get<Boolean>(LogInFragment.LOGIN_SUCCESSFUL))
        assertTrue(activity.toolbarItem(R.id.menu_item_logout).isVisible)
        assertFalse(activity.toolbarItem(R.id.menu_item_login).isVisible)
        assertTrue(activity.drawerItem(R.id.navigation_view_menu_item_log_out).isVisible)
    }

    @Test
    fun emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        val activity = launch()
        idle()
        val login = openLogIn(activity)
        // A lone space for the user and an empty password: the blank user name is refused just as
        // the empty password is.
        login.submit(" ", "")
        // The app rejects the input before any request. The MessageDialog lists one line per
        // missing field, user first, and the later check confirms nothing was posted.
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals("The Username field is required.\nThe Password field is required.",
            dialog.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        assertTrue(server.received("User/Login").isEmpty())

        // With a wrong password, the server's error text shows in a snackbar, the button is
        // enabled again for a retry, the stored id stays 0 and the login screen remains.
        login.submit("demo@example.com", "wrong")
        waitFor("the server's answer") { activity.snackbarText() == "The username or password is incorrect." }
        assertTrue(login.requireView().findViewById<Button>(R.id.button_login).isEnabled)
        assertEquals(0L, EncryptedSharedPreferences(activity).getDecryptedCentralUserAuthId())
        assertTrue(activity.shownFragment() is LogInFragment)

        // no answer at all: the code's own message
        server.stop()
        // With the server stopped there is no server message to show, so the app shows its own
        // text instead.
        login.submit("demo@example.com", "Demo1234!")
        waitFor("the fallback message") { activity.snackbarText() == "Login failed. Please try again." }
        assertTrue(activity.shownFragment() is LogInFragment)
    }

    @Test
    fun footerLinksOpenTheirPages() {
        val activity = launch()
        idle()
        val view = openLogIn(activity).requireView()
        // Maps each footer link, and the forgot-password link, to the string resource holding its
        // URL. Each tap must start an ACTION_VIEW intent for exactly that URL.
        val links = mapOf(R.id.text_view_privacy to R.string.privacy_url, R.id.text_view_legal_info to R.string.legal_url,
            R.id.text_view_dmca to R.string.dmca_url, R.id.text_view_cookies to R.string.cookies_url,
            R.id.text_view_forgot_password to R.string.forgotten_password_url)
        for ((link, url) in links) {
            view.findViewById<TextView>(link).performClick()
            idle()
            // nextStartedActivity removes the oldest unread intent from Robolectric's queue, so
            // each pass of the loop reads the intent its own tap produced.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(activity.getString(url), started.dataString)
        }
    }
}

/**
 * Starts already logged in from stored preferences rather than through the server.
 */
class LogOutTest : AppTest() {

    @Test
    fun logsOutFromTheDrawerClearingTheStoredUserAndSwitchingTheMenus() {
        storeLoggedInUser()
        val activity = launch()
        idle()
        assertTrue(activity.toolbarItem(R.id.menu_item_logout).isVisible)
        // Opens the watch list tab first so the test can see that logging out restarts it.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.bottom_navigation_view_menu_item_watch_list
        waitFor("the watch list") { watchListTab(activity) is WatchListFragment }

        // Performs the item's action directly, without opening the drawer.
        activity.tapDrawerItem(R.id.navigation_view_menu_item_log_out)
        idle()

        val stored = EncryptedSharedPreferences(activity)
        // After logout the stored id goes back to 0, and the email and account name become empty.
        assertEquals(0L, stored.getDecryptedCentralUserAuthId())
        assertEquals("", stored.getDecryptedEmail())
        assertEquals("", SettingsPreferences(activity).getAccountName())
        assertTrue(activity.toolbarItem(R.id.menu_item_login).isVisible)
        assertFalse(activity.toolbarItem(R.id.menu_item_logout).isVisible)
        assertTrue(activity.drawerItem(R.id.navigation_view_menu_item_log_in).isVisible)
        assertEquals(null, activity.drawerItem(R.id.navigation_view_menu_item_log_out))
        // the watch list tab starts again: logged out, its list hands over to the login screen
        waitFor("the reset watch list tab") { watchListTab(activity) is LogInFragment }
    }
}

/*
 * Robolectric tests of the main shell: a ViewPager of tabs driven by the bottom navigation (home
 * 0, search 1, watch list 2, settings 3), each tab with its own NavController. They also cover a
 * toolbar whose icons follow the login state and a drawer whose items and header logo switch tabs
 * too. Later tests share the activity field, set by launch or openResultsFromHome, and the pager,
 * tabs, homeTab and logo getters read it on each access. Back first pops the current tab's own
 * stack, then returns through the previously selected tabs.
 */
package com.tallenix.tradesites.ui.main

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ShellTest : AppTest() {

    @Test
    fun opensOnHomeThenSwitchesTabsAndOpensTheDrawer() {
        val activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        // An item count above 1 is taken as the home page having loaded.
        waitFor("the home page") { (home.adapter?.itemCount ?: 0) > 1 }
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(0, pager.currentItem)

        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        // Recomputed on each call; gives the visibility of menu, login, logout and share, in that
        // order.
        val icons = { listOf(R.id.menu_item_menu, R.id.menu_item_login, R.id.menu_item_logout, R.id.menu_item_share).map { toolbar.menu.findItem(it).isVisible } }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_search
        idle()
        assertEquals(1, pager.currentItem)
        // logged out on a tab's start screen (here the Search tab's results): menu and login show, logout and share don't
        assertEquals(listOf(true, true, false, false), icons())
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_settings
        idle()
        assertEquals(3, pager.currentItem)
        assertEquals(listOf(true, true, false, false), icons())
        // the drawer slides in as it is drawn, which Robolectric doesn't do: its start is what shows here
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        var drawerState = DrawerLayout.STATE_IDLE
        // The listener is registered before the tap so the state change the tap causes is
        // recorded.
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { drawerState = newState }
        })
        toolbar.menu.findItem(R.id.menu_item_menu).actionView!!.performClick()
        idle()
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState)
        val drawer = activity.findViewById<NavigationView>(R.id.navigation).menu
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_find_dealers).isVisible)
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_log_in).isVisible)
        // find_fbos and developer are other-site links and stay hidden, as in DrawerLinksTest.
        assertFalse(drawer.findItem(R.id.navigation_view_menu_item_find_fbos).isVisible)
        assertFalse(drawer.findItem(R.id.navigation_view_menu_item_developer).isVisible)
    }

    /**
     * Must be set by launch before the getters below are read, or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private val pager get() = activity.findViewById<ViewPager>(R.id.view_pager)
    private val tabs get() = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
    /**
     * Looks up the home tab's NavController from its host view on each access.
     */
    private val homeTab: NavController get() = Navigation.findNavController(activity.findViewById(R.id.nav_host_home))
    private val logo: View get() = activity.findViewById<NavigationView>(R.id.navigation).getHeaderView(0).findViewById(R.id.image_view_app_logo)

    /** Launches, waits for the home page and taps its first category: the home tab then shows the results. */
    private fun openResultsFromHome() {
        activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        waitFor("the home page") { (home.adapter?.itemCount ?: 0) > 1 }
        // Finds the first adapter position whose view type is a category group; first throws if
        // the page has none.
        val row = (0 until home.adapter!!.itemCount).first { home.adapter!!.getItemViewType(it) == HomeFragmentAdapter.HomeCategoryGroup }
        // Scrolling plus the 50 ms idle lays out that row. findViewHolderForAdapterPosition
        // returns null for rows not laid out, which the !! turns into a failure.
        home.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val categories = home.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view_categories)
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The home tab's stack is now home then list, which the back test unwinds.
        waitFor("the results") { homeTab.currentDestination?.id == R.id.home_tab_navigation_destination_list }
    }

    @Test
    fun backWalksTheTabsOwnStackThenTheTabHistory() {
        openResultsFromHome()
        // Search then home leaves a tab history of home, search, home, with the home tab still on
        // its list.
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_search
        idle()
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_home
        idle()
        // the home tab kept its screen
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.home_tab_navigation_destination_list, homeTab.currentDestination!!.id)

        // The back button shows only while the current tab is above its start destination.
        val back = activity.findViewById<Button>(R.id.button_back)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        idle()
        assertEquals(R.id.home_tab_navigation_destination_home, homeTab.currentDestination!!.id)
        assertEquals(0, pager.currentItem)
        assertEquals(View.GONE, back.visibility)

        // With the home tab at its start, system back returns to the previously selected tab,
        // search, and then to home.
        activity.onBackPressed()
        idle()
        assertEquals(1, pager.currentItem)
        assertEquals(R.id.bottom_navigation_view_menu_item_search, tabs.selectedItemId)
        activity.onBackPressed()
        idle()
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.bottom_navigation_view_menu_item_home, tabs.selectedItemId)
    }

    @Test
    fun theLogoReturnsHome() {
        openResultsFromHome()
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_settings
        idle()
        // from another tab the logo shows the home tab as it was left; on the home tab it pops it to its start
        logo.performClick()
        idle()
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.home_tab_navigation_destination_list, homeTab.currentDestination!!.id)
        logo.performClick()
        idle()
        assertEquals(R.id.home_tab_navigation_destination_home, homeTab.currentDestination!!.id)

        // from a screen outside the tabs (log in, from the toolbar) it leads back to the tabs
        val main = Navigation.findNavController(activity, R.id.nav_host_main)
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item_login).actionView!!.performClick()
        idle()
        assertEquals(R.id.dest_login, main.currentDestination!!.id)
        logo.performClick()
        idle()
        // The logo pops the main graph back to the tabs and shows home.
        assertEquals(R.id.main_activity_navigation_destination_main, main.currentDestination!!.id)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun drawerItemsSwitchTabsAndFromOutsideTheTabsReopenThemAtThatTab() {
        activity = launch()
        val drawer = activity.findViewById<NavigationView>(R.id.navigation).menu
        // Drawer items map to tabs: settings goes to page 3, categories to page 0.
        drawer.performIdentifierAction(R.id.navigation_view_menu_item_settings, 0)
        idle()
        assertEquals(3, pager.currentItem)
        drawer.performIdentifierAction(R.id.navigation_view_menu_item_categories, 0)
        idle()
        assertEquals(0, pager.currentItem)

        val main = Navigation.findNavController(activity, R.id.nav_host_main)
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item_login).actionView!!.performClick()
        idle()
        assertEquals(R.id.dest_login, main.currentDestination!!.id)
        // From the login screen, a tab item first returns the main graph to the tabs, then selects
        // the watch list tab at page 2.
        drawer.performIdentifierAction(R.id.navigation_view_menu_item_watch_list, 0)
        idle()
        assertEquals(R.id.main_activity_navigation_destination_main, main.currentDestination!!.id)
        assertEquals(2, pager.currentItem)
    }
}

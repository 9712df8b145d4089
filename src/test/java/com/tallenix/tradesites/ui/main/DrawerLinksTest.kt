/*
 * Robolectric tests of the navigation drawer's web links. They check which site links it shows and
 * that tapping one opens its URL in a Custom Tab whose toolbar colour depends on the link group.
 * They also check that the footer links sit below the menu and open their pages, and that logging
 * in swaps log-in for log-out without changing the site links. In every state tested,
 * machineryLinks must be visible and otherSitesLinks hidden.
 */
package com.tallenix.tradesites.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawerLinksTest : AppTest() {

    /**
     * Drawer items this site must show.
     */
    private val machineryLinks = listOf(
        R.id.navigation_view_menu_item_find_dealers, R.id.navigation_view_menu_item_get_weekly_updates,
        R.id.navigation_view_menu_item_sell_online_ecommerce, R.id.navigation_view_menu_item_post_free_want_to_buy,
        R.id.navigation_view_menu_item_get_market_reports, R.id.navigation_view_menu_item_stolen_equipment,
        R.id.navigation_view_menu_item_industry_web_sites, R.id.navigation_view_menu_item_consign_equipment,
        R.id.navigation_view_menu_item_find_auctioneers, R.id.navigation_view_menu_item_become_an_auctioneer
    )
    /**
     * Items for other sites: present in the menu but expected to be hidden.
     */
    private val otherSitesLinks = listOf(
        R.id.navigation_view_menu_item_coop_and_elevator_directory, R.id.navigation_view_menu_item_find_fbos,
        R.id.navigation_view_menu_item_developer
    )

    private fun drawer(activity: MainActivity) = activity.findViewById<NavigationView>(R.id.navigation).menu

    /** The Custom Tab the activity started: its URL and toolbar colour. */
    private fun customTab(activity: MainActivity): Pair<String, Int> {
        // Takes the next started intent off the queue. A Custom Tab is a VIEW intent carrying the
        // session extra. The colour falls back to 0 when absent, which would fail the colour
        // comparisons.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        return intent.dataString!! to intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0)
    }

    /**
     * Returns the top edge on screen: getLocationOnScreen fills the array with x then y.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    @Test
    fun drawerListsThisSitesLinksAndALinkOpensItsUrlInACustomTab() {
        val activity = launch()
        val drawer = drawer(activity)
        // The item's title serves as the assertion message, naming the link that failed.
        machineryLinks.forEach { assertTrue(drawer.findItem(it).title.toString(), drawer.findItem(it).isVisible) }
        otherSitesLinks.forEach { assertFalse(drawer.findItem(it).title.toString(), drawer.findItem(it).isVisible) }

        drawer.performIdentifierAction(R.id.navigation_view_menu_item_find_dealers, 0)
        idle()
        // A machinery link takes colorPrimary as its toolbar colour.
        assertEquals(activity.getString(R.string.find_dealers_url) to activity.getColor(R.color.colorPrimary), customTab(activity))
    }

    @Test
    fun auctionLinksTakeTheAuctionColourAndTheFooterOpensTermsAndFeedback() {
        val activity = launch()
        drawer(activity).performIdentifierAction(R.id.navigation_view_menu_item_consign_equipment, 0)
        idle()
        // Consign equipment instead takes buyers_premium_text as its toolbar colour.
        assertEquals(activity.getString(R.string.consign_equipment_url) to activity.getColor(R.color.buyers_premium_text), customTab(activity))

        // the links stand below the menu: its last items, scrolled into view, end above them
        val menu = activity.findViewById<NavigationView>(R.id.navigation).getChildAt(0) as RecyclerView
        // NavigationView's first child is the menu's RecyclerView. Scrolling to the last adapter
        // position brings the final item among its laid-out children.
        menu.scrollToPosition(menu.adapter!!.itemCount - 1)
        idle()
        val last = menu.getChildAt(menu.childCount - 1)
        // The bottom edge of the last row must not pass the top of the terms link, so the footer
        // doesn't overlap the menu.
        assertTrue(top(last) + last.height <= top(activity.findViewById(R.id.text_view_terms_of_use)))

        // These taps have no idle before them; customTab reads the queued intent directly.
        activity.findViewById<TextView>(R.id.text_view_terms_of_use).performClick()
        assertEquals(activity.getString(R.string.terms_of_use_url), customTab(activity).first)
        activity.findViewById<TextView>(R.id.text_view_feedback).performClick()
        assertEquals(activity.getString(R.string.feedback_url), customTab(activity).first)
    }

    @Test
    fun loggedInDrawerKeepsTheSiteLinksAndOffersLogOut() {
        val activity = launch()
        // Switches the activity to logged in directly, without a server login, so only the menu
        // rebuild is tested.
        activity.updateLoggedInStatus(true)
        val drawer = drawer(activity)
        assertNull(drawer.findItem(R.id.navigation_view_menu_item_log_in))
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_log_out).isVisible)
        machineryLinks.forEach { assertTrue(drawer.findItem(it).isVisible) }
        otherSitesLinks.forEach { assertFalse(drawer.findItem(it).isVisible) }
    }
}

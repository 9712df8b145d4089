/*
 * Drives the developer screen end to end under Robolectric. The test checks that the drawer item
 * is hidden but still runs when triggered, and that choosing STG in the first row updates both
 * that row's value and the environment label in the drawer header. It also checks that the second
 * row's Home shortcut returns to the main destination, whose new home page asks for latest
 * listings under the chosen domain. Every dialog choice goes through pick, which idles the looper
 * before the caller asserts.
 */
package com.tallenix.tradesites.ui.developer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class DeveloperScreenTest : AppTest() {

    /** Taps row [index] of the developer list and picks [option] in the dialog it opens. */
    private fun pick(rows: RecyclerView, index: Int, option: String): View {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the !! requires the row at index to be on screen.
        val row = rows.findViewHolderForAdapterPosition(index)!!.itemView
        row.findViewById<View>(R.id.layout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The option is found by its text in the dialog's adapter rather than by a fixed position.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        dialog.listView.performItemClick(null, items.indexOf(option), 0)
        idle()
        return row
    }

    @Test
    fun hiddenFromTheDrawerOpensWhenNavigatedToAndSwitchesTheEnvironment() {
        val activity = launch()
        val navigation = activity.findViewById<NavigationView>(R.id.navigation)
        assertFalse(navigation.menu.findItem(R.id.navigation_view_menu_item_developer).isVisible)

        // the item's own handler, as a tap on it would run it
        navigation.menu.performIdentifierAction(R.id.navigation_view_menu_item_developer, 0)
        idle()
        val main = Navigation.findNavController(activity, R.id.nav_host_main)
        assertEquals(R.id.main_activity_navigation_destination_developer, main.currentDestination!!.id)
        // Advances the main looper's clock by 50 ms, so the posted toolbar update has run before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(activity.getString(R.string.toolbar_developer), activity.findViewById<TextView>(R.id.tv_primary_title).text.toString())

        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val environment = navigation.getHeaderView(0).findViewById<TextView>(R.id.text_view_environment)
        assertEquals("LIVE", environment.text.toString())
        val row = pick(rows, 0, "STG")
        assertEquals("STG", row.findViewById<TextView>(R.id.value).text.toString())
        assertEquals("STG", environment.text.toString())

        // a shortcut leads back to the tabs, whose new home page asks the server in the chosen environment
        pick(rows, 1, "Home")
        assertEquals(R.id.main_activity_navigation_destination_main, main.currentDestination!!.id)
        // Two requests are expected: one from the first home page under LIVE, and one from the new
        // page after the switch.
        waitFor("the new home page's latest listings") { server.received("Home/LatestAddedListings").size == 2 }
        // The order of the received Domain values shows the live domain was used first and the
        // staging domain after the switch.
        assertEquals(
            listOf(activity.getString(R.string.live_domain), activity.getString(R.string.stg_domain)),
            server.received("Home/LatestAddedListings").map { it["Domain"].asString }
        )
    }
}

/*
 * Checks that, with the vip_url resource empty, the bottom navigation hides its VIP item and shows
 * Settings instead. Selecting Settings must move the pager to page 3 with the settings graph at
 * its start, and no VIEW intent may have been started.
 */
package com.tallenix.tradesites.ui.main

import android.content.Intent
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VipTabTest : AppTest() {

    @Test
    fun thisSiteHasNoVipUrlSoTheSettingsTabShowsInItsPlace() {
        val activity = launch()
        assertEquals("", activity.getString(R.string.vip_url))
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertFalse(tabs.menu.findItem(R.id.bottom_navigation_view_menu_item_vip).isVisible)
        assertTrue(tabs.menu.findItem(R.id.bottom_navigation_view_menu_item_settings).isVisible)

        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_settings
        idle()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(R.id.bottom_navigation_view_menu_item_settings, tabs.selectedItemId)
        assertEquals(
            R.id.settings_tab_navigation_destination_settings,
            Navigation.findNavController(activity.findViewById(R.id.nav_host_settings)).currentDestination!!.id
        )
        // no Custom Tab was opened for VIP
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }
}

/*
 * Checks that the drawer's sell item is visible and opens the sell URL as a Custom Tab. The
 * close-button icon extra shows that the tab is built with its own close icon, which the test name
 * calls a Done button.
 */
package com.tallenix.tradesites.ui.main

import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SellTest : AppTest() {

    @Test
    fun sellItemOpensTheSellUrlInACustomTabWithADoneButton() {
        val activity = launch()
        val drawer = activity.findViewById<NavigationView>(R.id.navigation).menu
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_sell_your_rv).isVisible)

        drawer.performIdentifierAction(R.id.navigation_view_menu_item_sell_your_rv, 0)
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.sell_url), intent.dataString)
        // Only the presence of the extra is checked, not the icon itself.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON))
    }
}

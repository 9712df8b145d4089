package com.tallenix.tradesites.ui.main

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ShellTest : AppTest() {

    @Test
    fun opensOnHomeThenSwitchesTabsAndOpensTheDrawer() {
        val activity = launch()
        val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        waitFor("the home page") { (home.adapter?.itemCount ?: 0) > 1 }
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(0, pager.currentItem)

        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_search
        idle()
        assertEquals(1, pager.currentItem)
        tabs.selectedItemId = R.id.bottom_navigation_view_menu_item_settings
        idle()
        assertEquals(3, pager.currentItem)
        assertFalse(tabs.menu.findItem(R.id.bottom_navigation_view_menu_item_vip).isVisible)

        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        // the drawer slides in as it is drawn, which Robolectric doesn't do: its start is what shows here
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        var drawerState = DrawerLayout.STATE_IDLE
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { drawerState = newState }
        })
        toolbar.menu.findItem(R.id.menu_item_menu).actionView!!.performClick()
        idle()
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState)
        val drawer = activity.findViewById<NavigationView>(R.id.navigation).menu
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_find_dealers).isVisible)
        assertTrue(drawer.findItem(R.id.navigation_view_menu_item_log_in).isVisible)
        assertFalse(drawer.findItem(R.id.navigation_view_menu_item_find_fbos).isVisible)
        assertFalse(drawer.findItem(R.id.navigation_view_menu_item_developer).isVisible)
    }
}

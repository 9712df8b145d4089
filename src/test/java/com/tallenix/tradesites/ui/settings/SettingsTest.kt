/*
 * Drives the Settings tab through the main activity under Robolectric. File-level helpers select a
 * bottom-navigation tab, wait until the settings fragment is resumed with its five rows, and then
 * find a row by its name label to read its value or click it. Each test picks options in the
 * shared SettingOptionsDialog, then checks two things: the sort id stored in SettingsPreferences,
 * and the label the row shows after a settle. The first test also follows the stored sort into the
 * next List/Search request and through logout. The others cover the Distance option, which depends
 * on location permission and the location service, and its fallback to id 1.
 */
package com.tallenix.tradesites.ui.settings

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.login.logIn
import com.tallenix.tradesites.ui.login.options
import com.tallenix.tradesites.ui.login.pick
import com.tallenix.tradesites.ui.login.settle
import com.tallenix.tradesites.ui.login.toolbarItem
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Setting selectedItemId runs the same selection path as tapping that bottom navigation item.
 */
private fun selectTab(activity: MainActivity, item: Int) {
    activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = item
}

/** Opens the Settings tab and returns its rows once shown. */
private fun AppTest.openSettings(activity: MainActivity): RecyclerView {
    selectTab(activity, R.id.bottom_navigation_view_menu_item_settings)
    // Assigned inside the polling lambda, so after the wait it holds the list seen by the last
    // successful check.
    var list: RecyclerView? = null
    waitFor("the settings") {
        // The settings nav host's first child is the NavHostFragment's view, and the settings
        // screen is that host's primary navigation fragment.
        val host = FragmentManager.findFragment<NavHostFragment>(activity.findViewById<ViewGroup>(R.id.nav_host_settings).getChildAt(0))
        val settings = host.childFragmentManager.primaryNavigationFragment as? SettingsFragment
        list = settings?.view?.findViewById(R.id.recycler_view)
        // Both must hold: the fragment is resumed and all five settings rows are in the adapter.
        settings?.isResumed == true && (list?.adapter?.itemCount ?: 0) == 5
    }
    settle()
    return list!!
}

/**
 * Searches only the row views currently attached, not every adapter item; first() throws if no
 * attached row has that label.
 */
private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
    .first { it.findViewById<TextView>(R.id.text_view_setting_name)?.text?.toString() == name }

/**
 * Asserts the value view is shown before reading it, so a hidden value fails with the row's name
 * in the message.
 */
private fun value(list: RecyclerView, name: String) = row(list, name).findViewById<TextView>(R.id.text_view_setting_value)
    .also { assertTrue("$name's value is shown", it.isShown) }.text.toString()

private fun AppTest.tapRow(list: RecyclerView, name: String) {
    // Settles first so the attached rows reflect the latest data before the lookup, and idles
    // after so the click's dialog is added.
    settle()
    row(list, name).performClick()
    idle()
}

class SettingsTest : AppTest() {

    @Test
    fun showsTheAccountAndStoresTheSortTheNextResultsListUses() {
        val activity = launch()
        idle()
        logIn(activity)
        val list = openSettings(activity)
        assertEquals("demo@example.com", value(list, "Account Name"))
        assertEquals("5.4.3", value(list, "Version"))
        assertEquals("2731", value(list, "Build"))

        tapRow(list, "Sort Order")
        assertEquals(listOf("Best Match", "Price", "Year", "Hours", "Manufacturer", "Model", "Serial Number", "Stock Number",
            "Recently Added", "Recently Updated"), options(activity, "SettingOptionsDialog"))
        // Year stores id 4 while the direction is ascending; choosing Descending below changes the
        // same stored id to 5.
        pick(activity, "SettingOptionsDialog", "Year")
        assertEquals(4, SettingsPreferences(activity).sortId)
        settle()
        assertEquals("Year", value(list, "Sort Order"))
        assertEquals("Ascending", value(list, "Sort Direction"))
        tapRow(list, "Sort Direction")
        pick(activity, "SettingOptionsDialog", "Descending")
        assertEquals(5, SettingsPreferences(activity).sortId)

        selectTab(activity, R.id.bottom_navigation_view_menu_item_search)
        // Opening the search tab issues the results request, which is expected to carry the stored
        // id as SortID.
        waitFor("the results list") { server.received("List/Search").isNotEmpty() }
        assertEquals(5, server.received("List/Search").first().get("SortID").asInt)

        // Logout runs through the toolbar item's action view, after which the account row's value
        // is empty.
        activity.toolbarItem(R.id.menu_item_logout).actionView!!.performClick()
        idle()
        assertEquals("", value(openSettings(activity), "Account Name"))
    }

    @Test
    fun distanceIsOfferedOnlyWithALocationAndClearFallsBackToBestMatch() {
        val app = RuntimeEnvironment.getApplication()
        // Granting coarse location and enabling the location service is what puts Distance among
        // the sort options.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val activity = launch()
        idle()
        val list = openSettings(activity)
        tapRow(list, "Sort Order")
        assertTrue(options(activity, "SettingOptionsDialog").contains("Distance"))
        pick(activity, "SettingOptionsDialog", "Distance")
        assertEquals(6, SettingsPreferences(activity).sortId)
        settle()
        assertEquals("Distance", value(list, "Sort Order"))

        // The dialog's clear control resets the stored id to 1, and the row then shows an empty
        // value.
        tapRow(list, "Sort Order")
        (activity.supportFragmentManager.findFragmentByTag("SettingOptionsDialog") as DialogFragment).dialog!!
            .findViewById<TextView>(R.id.tvClear).performClick()
        idle()
        assertEquals(1, SettingsPreferences(activity).sortId)
        settle()
        assertEquals("", value(list, "Sort Order"))
    }

    @Test
    fun aSavedDistanceSortFallsBackToBestMatchWhenThereIsNoLocation() {
        val app = RuntimeEnvironment.getApplication()
        // A stored Distance id with no location granted is replaced by 1 during launch, before the
        // screen is opened.
        SettingsPreferences(app).setSortId(6)
        val activity = launch()
        idle()
        assertEquals(1, SettingsPreferences(activity).sortId)
        assertEquals("Best Match", value(openSettings(activity), "Sort Order"))
    }
}

package com.tallenix.tradesites.ui.watchlist

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import androidx.viewpager.widget.ViewPager
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.home.adapter.HomeLatestAddedAdapter
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchListTest : AppTest() {

    private val email = "pat@example.com"

    private fun colour(drawable: Drawable) = (drawable as GradientDrawable).color!!.defaultColor

    /** The icon is that drawable and looks saved (as ic_save_icon_saved) exactly when it is watchlist_unsave, the one that removes. */
    private fun ImageView.shows(drawable: Int) = this.drawable.constantState == context.getDrawable(drawable)!!.constantState &&
        colour(this.drawable) == colour(context.getDrawable(if (drawable == R.drawable.watchlist_unsave) R.drawable.ic_save_icon_saved else R.drawable.ic_save_icon_unsaved)!!)

    private fun watchlistIcon(list: RecyclerView, index: Int) = listing(list, index).itemView.findViewById<ImageView>(R.id.image_watchlist)

    private fun title(list: RecyclerView, index: Int) = listing(list, index).itemView.findViewById<TextView>(R.id.text_view_list_title).text.toString()

    private fun comment(list: RecyclerView, index: Int) =
        listing(list, index).itemView.findViewById<TextView>(R.id.text_view_watchlist_comment).text.toString()

    private fun watchList(activity: MainActivity): RecyclerView {
        selectTab(activity, R.id.bottom_navigation_view_menu_item_watch_list)
        return waitShown<WatchListFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { itemAnimator = null }
    }

    private fun refresh(list: RecyclerView) {
        val swipe = list.parent as SwipeRefreshLayout
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The walk-through: a new user saves two listings, writes a comment on one, removes the other. */
    @Test
    fun newUserSavesTwoListingsCommentsOnOneAndRemovesTheOther() {
        registerUser(email)
        val activity = launch()
        var results = openResults(activity)
        val saved = listOf(title(results, 0), title(results, 1))

        // logged out, the watchlist button opens the login screen
        listing(results, 0).itemView.findViewById<View>(R.id.button_watchlist).performClick()
        logIn(activity, email)
        assertEquals(0, server.received("WatchList/Add").size)

        results = resultsList(activity)
        listing(results, 0).itemView.findViewById<View>(R.id.button_watchlist).performClick()
        waitFor("the first save") { server.received("WatchList/Add").size == 1 && watchlistIcon(results, 0).shows(R.drawable.watchlist_unsave) }
        listing(results, 1).itemView.findViewById<View>(R.id.button_watchlist).performClick()
        waitFor("the second save") { server.received("WatchList/Add").size == 2 && watchlistIcon(results, 1).shows(R.drawable.watchlist_unsave) }
        assertTrue(server.received("WatchList/Add").all { it.get("CentralUserAuthID").asLong > 0 })

        val list = watchList(activity)
        waitFor("both saved listings") { list.adapter!!.itemCount == 2 }
        assertEquals(saved.toSet(), setOf(title(list, 0), title(list, 1)))

        // the comment of the first saved listing
        val commented = title(list, 0)
        listing(list, 0).itemView.findViewById<View>(R.id.watchlist_comment).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("WatchlistCommentsDialog") as WatchlistCommentsDialog
        sheet.dialog!!.findViewById<EditText>(R.id.edit_text_message).setText("Check the tracks")
        sheet.dialog!!.findViewById<View>(R.id.button_save_note).performClick()
        waitFor("the saved comment") { server.received("WatchList/UpdateComment").size == 1 && !sheet.isAdded }
        assertEquals("Check the tracks", server.received("WatchList/UpdateComment")[0].get("Comment").asString)
        waitFor("the comment on the cell") {
            comment(list, 0) == "Check the tracks"
        }

        // remove the other one, then pull to refresh: the commented one remains, with its comment
        listing(list, 1).itemView.findViewById<View>(R.id.button_watchlist).performClick()
        waitFor("the removal") { server.received("WatchList/Remove").size == 1 && list.adapter!!.itemCount == 1 }
        refresh(list)
        waitFor("the refreshed list") { server.received("WatchList/Search").size >= 2 && cells(list).size == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(commented, title(list, 0))
        assertEquals("Check the tracks", comment(list, 0))

        // the removal reached the results list through the watchlist broadcast
        selectTab(activity, R.id.bottom_navigation_view_menu_item_home)
        results = resultsList(activity)
        waitFor("the results' watchlist states") { watchlistIcon(results, 0).shows(R.drawable.watchlist_save) && watchlistIcon(results, 1).shows(R.drawable.watchlist_unsave) }
        assertEquals(saved[0], title(results, 0))
    }

    @Test
    fun loggedOutTheTabOpensLoginAndBackingOutLeavesTheTab() {
        val activity = launch()
        selectTab(activity, R.id.bottom_navigation_view_menu_item_search)
        selectTab(activity, R.id.bottom_navigation_view_menu_item_watch_list)
        waitShown<LogInFragment>(activity)
        activity.onBackPressed()
        waitFor("the previous tab") { activity.findViewById<ViewPager>(R.id.view_pager).currentItem == 1 }
        assertEquals(0, server.received("WatchList/Search").size)
    }

    @Test
    fun theSheetDeletesASavedComment() {
        val user = registerUser(email)
        post("/Mobile/key/API/TradeSites/WatchList/Add", "{\"CentralUserAuthID\":$user,\"ListingID\":210001}")
        post("/Mobile/key/API/TradeSites/WatchList/UpdateComment", "{\"CentralUserAuthID\":$user,\"ListingId\":210001,\"Comment\":\"Old note\"}")
        val activity = launch()
        selectTab(activity, R.id.bottom_navigation_view_menu_item_watch_list)
        logIn(activity, email)
        val list = waitShown<WatchListFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the saved listing") { list.adapter!!.itemCount == 1 && cells(list).isNotEmpty() }
        assertEquals("Old note", comment(list, 0))

        listing(list, 0).itemView.findViewById<View>(R.id.watchlist_comment).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("WatchlistCommentsDialog") as WatchlistCommentsDialog
        assertEquals("Old note", sheet.dialog!!.findViewById<EditText>(R.id.edit_text_message).text.toString())
        sheet.dialog!!.findViewById<View>(R.id.button_delete_note).performClick()
        waitFor("the deleted comment") { server.received("WatchList/UpdateComment").size == 2 && comment(list, 0).isEmpty() }
        assertEquals("", server.received("WatchList/UpdateComment")[1].get("Comment").asString)
        assertTrue(post("/Mobile/key/API/TradeSites/WatchList/Search", "{\"CentralUserAuthID\":$user,\"PageNumber\":1,\"PageSize\":12}")
            .getAsJsonArray("Listings")[0].asJsonObject.get("WatchlistComment").asString.isEmpty())
    }

    @Test
    fun savingOnDetailsAsksForLoginThenShowsOnTheWatchListTab() {
        registerUser(email)
        val activity = launch()
        tapHomeRow<HomeLatestAddedAdapter>(activity)
        var details = waitShown<DetailsFragment>(activity).requireView()
        waitFor("the details") { details.findViewById<View>(R.id.button_watchlist).hasOnClickListeners() }
        details.findViewById<View>(R.id.button_watchlist).performClick()
        logIn(activity, email)

        details = waitShown<DetailsFragment>(activity).requireView()
        waitFor("the details") { details.findViewById<View>(R.id.button_watchlist).hasOnClickListeners() }
        details.findViewById<View>(R.id.button_watchlist).performClick()
        val icon = details.findViewById<ImageView>(R.id.image_watchlist)
        waitFor("the save") { server.received("WatchList/Add").size == 1 && icon.shows(R.drawable.watchlist_unsave) }

        val list = watchList(activity)
        waitFor("the saved listing") { list.adapter!!.itemCount == 1 && cells(list).isNotEmpty() }
        assertEquals(server.received("WatchList/Add")[0].get("ListingID").asLong, server.received("TradeSites/Details").last().get("ListingID").asLong)
    }

    @Test
    fun aLongWatchListLoadsItsNextPageOnScroll() {
        val user = registerUser(email)
        for (id in 210001L..210014L) post("/Mobile/key/API/TradeSites/WatchList/Add", "{\"CentralUserAuthID\":$user,\"ListingID\":$id}")
        val activity = launch()
        selectTab(activity, R.id.bottom_navigation_view_menu_item_watch_list)
        logIn(activity, email)
        val list = waitShown<WatchListFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the first page") { list.adapter!!.itemCount == 13 && cells(list).isNotEmpty() }  // 12 and the loading row
        list.scrollToPosition(12)
        waitFor("the second page") { list.adapter!!.itemCount == 14 }
        assertEquals(listOf(1, 2), server.received("WatchList/Search").map { it.get("PageNumber").asInt })
        assertEquals("2019 Acme EX200", title(list, 13))  // the first saved comes last
    }
}

package com.tallenix.tradesites.ui.watchlist

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.adapter.HomePopularBrandsAdapter
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/** Steps the watchlist and send-a-message tests share: a user on the server, the login screen, the results list. */
const val PASSWORD = "secret12"

/** POSTs [body] to the replacement server as the app's clients do; returns the answer. */
fun AppTest.post(path: String, body: String): JsonObject {
    val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.outputStream.use { it.write(body.toByteArray()) }
    return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
}

/** Registers a user through the Registrations API of the replacement server; returns its CentralUserAuthID. */
fun AppTest.registerUser(email: String): Long {
    val answer = post("/Registrations/key/api/Registration/NewUser",
        "{\"Email\":\"$email\",\"Username\":\"$email\",\"Password\":\"$PASSWORD\",\"FirstName\":\"Pat\",\"LastName\":\"Buyer\"," +
                "\"Phone\":\"4075556789\",\"PostalCode\":\"32801\",\"Country\":\"USA\"}")
    check(answer.get("Success").asBoolean)
    return answer.get("CentralUserAuthid").asLong
}

fun allFragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

inline fun <reified T : Fragment> MainActivity.shown(): T? =
    allFragments(supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }

inline fun <reified T : Fragment> AppTest.waitShown(activity: MainActivity): T {
    waitFor(T::class.java.simpleName) { activity.shown<T>() != null }
    return activity.shown<T>()!!
}

/** Types the user's credentials into the login screen and taps Log In. */
fun AppTest.logIn(activity: MainActivity, email: String) {
    val login = waitShown<LogInFragment>(activity).requireView()
    login.findViewById<EditText>(R.id.edit_text_email).setText(email)
    login.findViewById<EditText>(R.id.edit_text_password).setText(PASSWORD)
    login.findViewById<View>(R.id.button_login).performClick()
    waitFor("the login screen to close") { activity.shown<LogInFragment>() == null }
}

fun cells(recyclerView: RecyclerView): List<ListingViewHolder> =
    (0 until recyclerView.childCount).mapNotNull { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as? ListingViewHolder }

/** The [nth] listing row of [list] (one cell fills the screen: each is scrolled to first). */
fun AppTest.listing(list: RecyclerView, nth: Int): ListingViewHolder {
    var seen = -1
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        idle()
        val holder = list.findViewHolderForAdapterPosition(position) as? ListingViewHolder ?: continue
        if (++seen == nth) return holder
    }
    throw AssertionError("no listing row $nth")
}

fun RecyclerView.all(): List<View> = (0 until childCount).map { getChildAt(it) }

fun descendants(v: View): List<View> =
    listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else listOf()

/** Taps the first cell of the home row whose adapter is [T], scrolling the home page down to it. */
inline fun <reified T : RecyclerView.Adapter<*>> AppTest.tapHomeRow(activity: MainActivity) {
    val home = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
    waitFor("the home page") { (home.adapter?.itemCount ?: 0) > 1 }
    for (position in 0 until home.adapter!!.itemCount) {
        home.scrollToPosition(position)
        idle()
        val row = descendants(home).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is T && it.childCount > 0 }
        if (row != null) return row.getChildAt(0).performClick().let { idle() }
    }
    throw AssertionError("no home row " + T::class.java.simpleName)
}

/** Home → first popular brand → the results list, as a user taps it; returns the results' recycler view. */
fun AppTest.openResults(activity: MainActivity): RecyclerView {
    tapHomeRow<HomePopularBrandsAdapter>(activity)
    return resultsList(activity)
}

fun AppTest.resultsList(activity: MainActivity): RecyclerView {
    val list = waitShown<ListFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
    list.itemAnimator = null  // rows change at once (Robolectric doesn't draw the animations)
    waitFor("listings") { cells(list).isNotEmpty() }
    return list
}

fun AppTest.selectTab(activity: MainActivity, item: Int) {
    activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = item
    idle()
}

/*
 * Sends analytics events to Firebase Analytics using a fixed vocabulary of event names and
 * parameter keys held in nested enums. Each public method picks an EventType and builds a small
 * string map keyed by PropertyType values or literals. It passes that map to the
 * FirebaseAnalytics.log member extension, which turns the map into a Bundle, logs the event and
 * builds a readable text copy for displayFirebaseEvent. The FirebaseAnalytics instance is created
 * lazily on first use, so no setup call is needed first.
 */
package com.tallenix.tradesites.data.api.repository.helpers

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences

class FirebaseEventHelper(
    var context: Context,
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) {

    /**
     * The value strings, not the constant names, become the logged event names, and they differ in
     * places, e.g. Messenger logs "fb_messenger" and ListingsFirstAction logs
     * "expHomeCategoryListPageFirstAction".
     */
    enum class EventType(val value: String) {
        AddFreeListing("add_free_listing"),
        AppReview("app_review"),
        Call("call"),
        Directions("directions"),
        Email("email"),
        FilterNextAction("filter_next_action"),
        HomeAction("home_action"),
        ListingsFirstAction("expHomeCategoryListPageFirstAction"),
        ListingsError("listings_error"),
        ListingsErrorAction("listings_error_action"),
        Login("login"),
        Logout("logout"),
        Messenger("fb_messenger"),
        NoListingsFound("no_listings_found"),
        NoListingsFoundAction("no_listings_found_action"),
        QuickSearch("quick_search"),
        QuickSearchOpen("quick_search_open"),

        Share("share"),
        SignUp("sign_up"),
        TabSelected("tab_selected"),
        Text("text"),
        View("view"),
        Watchlist("watch_list"),
        Whatsapp("whatsapp"),
        Website("website"),
        Widget("widget"),
    }

    /**
     * A member extension, so it can be called on a FirebaseAnalytics only inside this class or a
     * scope that has this helper as receiver.
     */
    fun FirebaseAnalytics.log(eventType: EventType, parameters: Map<String, String>?) {
        val message = StringBuilder()
        message.append(eventType.value + "\n")
        // With null parameters the bundle is null, so events such as logout go out with no
        // parameters and the text has no Parameters block.
        val bundle =
            parameters?.let {
                message.append("\nParameters: {")
                val b = Bundle()
                // Each entry goes into both the Bundle and the text, so for mapOf("method" to
                // "Tallenix") the text reads login, then Parameters: { "method" : "Tallenix" }.
                for ((key, value) in it) {
                    b.putString(key, value)
                    message.append("\n\t\"$key\" : \"$value\"")
                }
                message.append("\n}")
                b
            }
        logEvent(eventType.value, bundle)
        displayFirebaseEvent(message.toString())
    }

    // Intentionally does nothing; hook for showing logged events
    private fun displayFirebaseEvent(text: String) {
    }

    /**
     * This overload and the next differ only by enum type, which picks the key: "listing_type"
     * here, "type" for ConditionType.
     */
    fun log(eventType: EventType, listingType: ListingType) {
        getFirebaseAnalytics().log(eventType, mapOf(PropertyType.ListingType.value to listingType.value))
    }

    fun log(eventType: EventType, conditionType: ConditionType) {
        getFirebaseAnalytics().log(eventType, mapOf(PropertyType.Type.value to conditionType.value))
    }

    fun logViewEvent(viewType: ViewType) {
        getFirebaseAnalytics().log(
            EventType.View,
            mapOf(PropertyType.ViewName.value to viewType.value)
        )
    }

    /**
     * Logged as a View event with a built name, e.g. optionType "Make" gives view_name "Choose
     * Make Options".
     */
    fun logChooseOptionEvent(optionType: String) {
        getFirebaseAnalytics().log(
            EventType.View,
            mapOf(PropertyType.ViewName.value to "Choose $optionType Options")
        )
    }

    fun logWidgetClickEvent(
        title: String,
        widgetViewType: WidgetViewType
    ) {
        getFirebaseAnalytics().log(
            EventType.Widget,
            mapOf(
                PropertyType.WidgetType.value to title,
                PropertyType.View.value to widgetViewType.value
            )
        )
    }

    /**
     * The "Destination" key is a literal rather than a PropertyType value.
     */
    fun logListingsPageFirstAction(userAction: String) {
        getFirebaseAnalytics().log(
            EventType.ListingsFirstAction,
            mapOf("Destination" to userAction)
        )
    }

    fun logHomePageAction(title: String) {
        getFirebaseAnalytics().log(
            EventType.HomeAction,
            mapOf(PropertyType.ActionName.value to title)
        )
    }

    /**
     * Generic form for any EventType, used where no dedicated method exists, always with the
     * "action_name" key.
     */
    fun logActionWithEvent(event: EventType, action: String) {
        getFirebaseAnalytics().log(event, mapOf(PropertyType.ActionName.value to action))
    }

    fun quickSearchOpen() {
        getFirebaseAnalytics().log(EventType.QuickSearchOpen, null)
    }

    fun quickSearch(termType: String) {
        getFirebaseAnalytics().log(
            EventType.QuickSearch,
            mapOf(PropertyType.TermType.value to termType)
        )
    }

    fun filterNextAction(actionName: String) {
        getFirebaseAnalytics().log(
            EventType.FilterNextAction,
            mapOf(PropertyType.ActionName.value to actionName)
        )
    }

    fun logSelectedTab(tabName: String) {
        getFirebaseAnalytics().log(EventType.TabSelected, mapOf(PropertyType.ViewName.value to tabName))
    }

    fun logAddFreeListing() {
        getFirebaseAnalytics().log(EventType.AddFreeListing, null)
    }

    /**
     * Sign-up and login both report the method as "Tallenix"; only the event name differs.
     */
    fun register() {
        getFirebaseAnalytics().log(EventType.SignUp, mapOf("method" to "Tallenix"))
    }

    fun login() {
        getFirebaseAnalytics().log(EventType.Login, mapOf("method" to "Tallenix"))
    }

    fun logout() {
        getFirebaseAnalytics().log(EventType.Logout, null)
    }

    /**
     * Sets the "login_status" user property instead of logging an event; the text copy is still
     * passed to displayFirebaseEvent.
     */
    fun setLoginStatus(loggedIn: Boolean) {
        val loginStatus = if (loggedIn) "logged_in" else "logged_out"
        getFirebaseAnalytics().setUserProperty("login_status", loginStatus)
        displayFirebaseEvent("USER PROPERTY\n\n$loginStatus")
    }

    fun setUserId(userId: String) {
        getFirebaseAnalytics().setUserId(userId)
        displayFirebaseEvent("USER ID\n\n$userId")
    }

    /**
     * Value strings used as parameter keys in the maps built above.
     */
    enum class PropertyType(val value: String) {
        ActionName("action_name"),
        ListingType("listing_type"),
        TermType("term_type"),
        Type("type"),
        View("view"),
        ViewName("view_name"),
        WidgetType("widget_type"),
    }

    enum class ConditionType(val value: String) {
        FilterSortSearch("filter_sort_search"),
        DrillDownSearch("drill_down_search"),
        DetailsPageAction("details_page_action"),
    }

    enum class ListingType(val value: String) {
        Attachment("attachment"),
        Listing("listing"),
        Part("part"),
    }

    enum class WidgetViewType(val value: String) {
        Details("details"),
        List("list")
    }

    /**
     * Values are human-readable names sent as view_name by logViewEvent.
     */
    enum class ViewType(val value: String) {
        Category("Category"),
        ChooseFacetedOption("Choose Faceted Option"),
        Home("Home"),
        Details("Details"),
        FilterSort("Filter Sort"),
        GetWeeklyUpdates("Get Weekly Updates"),
        ListingsList("Listings List"),
        Login("User Login"),
        MessageForm("Message Form"),
        Registration("User Registration"),
        SelectOption("Select Option"),
        Settings("Settings"),
        WatchList("Watch List"),
        PartDetail("Part Detail"),
        PartList("Part List"),
        QuickSearch("Quick Search"),
        WatchlistComments("Watchlist Comments"),
    }

    // Lazy

    private val firebaseAnalyticsLazy: Lazy<FirebaseAnalytics> = lazy {
        // Built from context on first access and cached, so reassigning context afterwards does
        // not change the instance.
        FirebaseAnalytics.getInstance(context)
    }

    /**
     * Every logging method goes through here, so the first one called triggers
     * FirebaseAnalytics.getInstance.
     */
    private fun getFirebaseAnalytics() = firebaseAnalyticsLazy.value
}

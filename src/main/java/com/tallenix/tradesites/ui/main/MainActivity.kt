/*
 * Hosts the main navigation graph and the chrome around it: a toolbar with menu, share, login and
 * logout actions, a side drawer whose items depend on login state and the site_name resource, and
 * a title and back-button area that fragments set through updateNavBar. onCreate inflates the
 * layout, wires listeners in setupMainActivity, asks the view model for environment text and
 * requests coarse location when none is available. Drawer taps open a URL in a Custom Tab, show a
 * dialog, switch the MainFragment's page or navigate. Login state comes from a decrypted auth id
 * and is pushed to the drawer menu, notifications and analytics by updateLoggedInStatus. Watchlist
 * changes are relayed through a controller held here, and ad dismissal times are kept in private
 * shared preferences.
 */
package com.tallenix.tradesites.ui.main

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistCommentUpdate
import com.tallenix.tradesites.components.watchlistupdates.WatchlistStatusUpdate
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesController
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseActivity
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationHost
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialog
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialogViewModelImpl
import java.time.LocalDateTime
import java.util.Locale
import javax.inject.Inject

class MainActivity @Inject constructor(): BaseActivity(), EnvironmentObserver, WatchlistUpdatesDelegate {

    /**
     * Built by the inherited factory on first access, which happens in setupMainActivity when the
     * environment observer is registered.
     */
    private val viewModel: MainActivityViewModel by viewModels<MainActivityViewModelImpl> { factory }

    /**
     * Each view is looked up once, on first access, so none of these lazy properties may be read
     * before setContentView in onCreate.
     */
    private val appBarLayout: AppBarLayout by lazy {
        findViewById(R.id.app_bar_layout)
    }
    private val toolbar: MaterialToolbar by lazy {
        findViewById(R.id.tool_bar)
    }
    private val navigationView: NavigationView by lazy {
        findViewById(R.id.navigation)
    }
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.nav_host_main)
    }
    private val backButton: Button by lazy {
        findViewById(R.id.button_back)
    }
    private val textViewPrimaryTitle: TextView by lazy {
        findViewById(R.id.tv_primary_title)
    }
    private val textViewSupplementaryTitle: TextView by lazy {
        findViewById(R.id.tv_supplementary_title)
    }
    /**
     * The drawer header views come from header index 0 of the navigation view, so the drawer
     * layout must provide at least one header.
     */
    private val textViewDevelopment: TextView by lazy {
        navigationView.getHeaderView(0).findViewById(R.id.text_view_development)
    }
    private val textViewEnvironment: TextView by lazy {
        navigationView.getHeaderView(0).findViewById(R.id.text_view_environment)
    }
    private val imageViewLogo: ImageView by lazy {
        navigationView.getHeaderView(0).findViewById(R.id.image_view_app_logo)
    }
    /**
     * Keeps pending watchlist status and comment updates keyed by fragment id. It is a plain field
     * created with the activity, so a recreated activity starts with an empty controller.
     */
    private val watchlistUpdatesController: WatchlistUpdatesController = WatchlistUpdatesController()

    /**
     * Resolved on demand from the site_name string resource. While the field is UNKNOWN the getter
     * reads the resource and converts it with SiteNames.valueOf, which is case-sensitive and
     * throws IllegalArgumentException when no constant matches exactly. After that the value is
     * cached.
     */
    var siteName: SiteNames = SiteNames.UNKNOWN
        get() {
            if (field == SiteNames.UNKNOWN) {
                val siteName = this.applicationContext.getString(R.string.site_name)
                field = SiteNames.valueOf(siteName)
            }
            return field
        }
        private set

    /**
     * Empty until showSellInBrowser first runs, which fills it from the sell_url resource and
     * reuses that value afterwards.
     */
    private var sellUrl: String = ""


    /**
     * Set to true whenever a Custom Tab is launched from here and cleared in onResume when the
     * user comes back. sellTabClicked reads it so the sell page is not opened again while a tab is
     * up.
     */
    private var customChromeTabOpen: Boolean = false

    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var firebaseEventHelper: FirebaseEventHelper
    /**
     * Opened in setupMainActivity. Calling displayTopPopupAd or adDismissed before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Wires every activity-level UI piece once. The order matters: the toolbar menu is inflated
     * before its action views get click handlers, and updateLoggedInStatus runs last, after the
     * preferences file is open, so the drawer menu it inflates matches the stored login state.
     */
    private fun setupMainActivity() {

        // Read from theme attributes. A theme without them yields 0f, which gives a 0x0 logo.
        val logoSize = logoWidthHeight

        imageViewLogo.apply {
            // The float pixel sizes are truncated by toInt, so 120.7 becomes 120.
            layoutParams = layoutParams.apply {
                width = logoSize.first.toInt()
                height = logoSize.second.toInt()
            }

            setOnClickListener {
                appLogoNavigation()
            }
        }

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        // Added as a drawer listener, the toggle animates the toolbar navigation icon as the
        // drawer opens and closes.
        val navigationDrawer = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(navigationDrawer)

        // Every drawer tap goes through navigationView_ItemSelected, which closes the drawer
        // before it acts.
        navigationView.setNavigationItemSelectedListener(::navigationView_ItemSelected)

        findViewById<TextView>(R.id.text_view_terms_of_use).setOnClickListener {
            // openBrowser returns without launching anything when the resource string is null or
            // empty.
            openBrowser(this.applicationContext?.getString(R.string.terms_of_use_url), this)
        }
        findViewById<TextView>(R.id.text_view_feedback).setOnClickListener {
            openBrowser(this.applicationContext?.getString(R.string.feedback_url), this)
        }

        // The developer item and both header labels start hidden. updateLoggedInStatus hides the
        // developer item again after each menu reinflation, because inflation restores the
        // resource default.
        navigationView.menu.findItem(R.id.navigation_view_menu_item_developer).isVisible = false
        textViewDevelopment.visibility = View.GONE
        textViewEnvironment.visibility = View.GONE

        backButton.setOnClickListener { onBackPressed() }

        // The action views exist only after inflation. The safe call on actionView skips any item
        // that has no action view.
        toolbar.inflateMenu(R.menu.toolbar_menu)

        toolbar.menu.apply {
            findItem(R.id.menu_item_menu).actionView?.setOnClickListener {
                drawerLayout.openDrawer(Gravity.START)
            }
            findItem(R.id.menu_item_share).actionView?.setOnClickListener {
                // Sharing is delegated to whichever fragment has set menuShareButtonDelegate.
                // While it is null, the tap does nothing.
                menuShareButtonDelegate?.shareListing()
            }
            findItem(R.id.menu_item_login).actionView?.setOnClickListener { login() }
            findItem(R.id.menu_item_logout).actionView?.setOnClickListener { logout() }

            val color = applicationContext?.getColor(R.color.pubTextColor)
            if (color != null) {
                toolbar.navigationIcon?.setTint(color)
            }
        }

        // Registering this activity lets the view model call updateEnvironment back. The resulting
        // environment text is observed for the activity's lifecycle and written to the header
        // label.
        viewModel.addEnvironmentObserver(this)
        viewModel.environmentText.observe(this) {
            textViewEnvironment.text = it
        }

        sharedPreferences = getSharedPreferences(
            applicationContext.getString(R.string.shared_preference_file_key),
            Context.MODE_PRIVATE
        )

        MobileAds.initialize(this)
        // Rebuilds the drawer menu and the toolbar login and logout items from the stored auth id.
        // A logged-out result also wipes stored user data and posts USER_LOGOUT.
        updateLoggedInStatus(loggedIn())
    }

    /**
     * Shows the site-specific extra links on a freshly inflated drawer menu. It only ever sets
     * items visible, so items not listed for the current site keep their visibility from the menu
     * resource. The resource value and each constant name are both lowercased with the default
     * locale, so a value such as Tractor_House matches TRACTOR_HOUSE; an unmatched name changes
     * nothing. Each listed id must exist in whichever menu is inflated, because setting isVisible
     * on a missing item fails.
     */
    private fun updateAdditionalLinkVisibility(menu: Menu?) {
        menu?.apply {
            val siteName = applicationContext?.getString(R.string.site_name)?.lowercase(Locale.getDefault())

            when (siteName) {
                SiteNames.MACHINERY.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_get_market_reports).isVisible = true
                    findItem(R.id.navigation_view_menu_item_stolen_equipment).isVisible = true
                    findItem(R.id.navigation_view_menu_item_industry_web_sites).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_consign_equipment).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_auctioneers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_become_an_auctioneer).isVisible =
                        true
                }
                // Same links as MACHINERY plus the coop and elevator directory.
                SiteNames.TRACTOR_HOUSE.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_get_market_reports).isVisible = true
                    findItem(R.id.navigation_view_menu_item_stolen_equipment).isVisible = true
                    findItem(R.id.navigation_view_menu_item_coop_and_elevator_directory).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_industry_web_sites).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_consign_equipment).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_auctioneers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_become_an_auctioneer).isVisible =
                        true
                }
                // Adds the FBO finder and leaves out market reports, stolen equipment, consignment
                // and both auctioneer links.
                SiteNames.CONTROLLER.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_fbos).isVisible = true
                    findItem(R.id.navigation_view_menu_item_industry_web_sites).isVisible =
                        true
                }
                // Has market reports and the auction links but neither stolen equipment nor
                // industry web sites.
                SiteNames.CRANE_TRADER.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_get_market_reports).isVisible = true
                    findItem(R.id.navigation_view_menu_item_consign_equipment).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_auctioneers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_become_an_auctioneer).isVisible =
                        true
                }
                // Has only the common links and the three auction links.
                SiteNames.RV_UNIVERSE.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_consign_equipment).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_auctioneers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_become_an_auctioneer).isVisible =
                        true
                }
                // Shows the same set as MACHINERY.
                SiteNames.TRUCK.name.lowercase(Locale.getDefault()) -> {
                    findItem(R.id.navigation_view_menu_item_find_dealers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_get_weekly_updates).isVisible = true
                    findItem(R.id.navigation_view_menu_item_sell_online_ecommerce).isVisible = true
                    findItem(R.id.navigation_view_menu_item_post_free_want_to_buy).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_get_market_reports).isVisible = true
                    findItem(R.id.navigation_view_menu_item_stolen_equipment).isVisible = true
                    findItem(R.id.navigation_view_menu_item_industry_web_sites).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_consign_equipment).isVisible =
                        true
                    findItem(R.id.navigation_view_menu_item_find_auctioneers).isVisible = true
                    findItem(R.id.navigation_view_menu_item_become_an_auctioneer).isVisible =
                        true
                }
            }
        }
    }

    // Navigates only when not already at the given destination
    private fun navigateToDestination(resId: Int) {
        // With no current destination it always navigates. Otherwise it compares destination ids,
        // so passing an action id never matches and always navigates.
        val currentDestination = navController.currentDestination
        if (currentDestination == null) {
            navController.navigate(resId)
        } else if (currentDestination != null && currentDestination.id != resId) {
            navController.navigate(resId)
        }
    }

    /**
     * Unlike navigateToDestination, it does not check the current destination before navigating.
     */
    fun navigateToAction(resId: Int) {
        navController.navigate(resId)
    }

    /**
     * Opens url in a Custom Tab with a colorPrimary toolbar, a share item and zoom animations. A
     * null or empty url returns before customChromeTabOpen is set, so the flag turns true only
     * when a launch is attempted. Uri.parse does not validate, so a malformed string still reaches
     * launchUrl.
     */
    fun openBrowser(url: String?, context: Context) {
        if (url.isNullOrEmpty()) return
        customChromeTabOpen = true

        // Build custom tabs intent themed with the app colors
        val builder = CustomTabsIntent.Builder().apply {
            setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimary))
            addDefaultShareMenuItem()
            setStartAnimations(this@MainActivity, R.anim.zoom_center_in, R.anim.zoom_center_out)
            setExitAnimations(this@MainActivity, R.anim.zoom_center_in, R.anim.zoom_center_out)
        }

        // Open link
        val customTabsIntent = builder.build()
        // The tab is launched from the caller's context, while the animations are built against
        // this activity.
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    /**
     * Same flow as openBrowser but with the buyers_premium_text toolbar colour. The drawer's
     * auctioneer and consignment links use it.
     */
    fun openATBrowser(url: String?, context: Context) {
        if (url.isNullOrEmpty()) return
        customChromeTabOpen = true
        // Build custom tabs intent themed with the auction colors
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.buyers_premium_text))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(this, R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(this, R.anim.zoom_center_in, R.anim.zoom_center_out)

        // Open link
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    /**
     * Closes the drawer, then dispatches on the item id. It returns true for every id, so the
     * navigation view treats each tap as handled and shows the item as selected, even an id with
     * no branch below.
     */
    private fun navigationView_ItemSelected(menuItem: MenuItem): Boolean {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout.closeDrawer(Gravity.START)

        when (menuItem.itemId) {
            R.id.navigation_view_menu_item_become_an_auctioneer -> {
                openATBrowser(this.applicationContext?.getString(R.string.become_an_auctioneer_url), this)
            }
            // When the main destination is already showing, the page is switched in place on the
            // MainFragment that is the nav host's first child. Otherwise it navigates to main with
            // a "page" argument. Indexes used: 0 for categories, 2 for the watch list, 3 for
            // settings.
            R.id.navigation_view_menu_item_categories -> {
                val currentDestination = navController.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.main_activity_navigation_destination_main) {
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                    val mainFragment =
                        navHostFragment.childFragmentManager.fragments.first() as? MainFragment
                    mainFragment?.updatePage(0)
                } else {
                    val bundle = Bundle().apply { putInt("page", 0) }
                    navController.navigate(R.id.main_activity_navigation_destination_main, bundle)
                }
            }
            // Shares the sell flow with sellTabClicked but skips its open-tab check.
            R.id.navigation_view_menu_item_sell_your_rv -> {
                showSellInBrowser()
            }
            R.id.navigation_view_menu_item_consign_equipment -> {
                openATBrowser(this.applicationContext?.getString(R.string.consign_equipment_url), this)
            }
            R.id.navigation_view_menu_item_find_auctioneers -> {
                openATBrowser(this.applicationContext?.getString(R.string.find_auctioneers_url), this)
            }
            R.id.navigation_view_menu_item_find_dealers -> {
                openBrowser(this.applicationContext?.getString(R.string.find_dealers_url), this)
            }
            R.id.navigation_view_menu_item_get_weekly_updates -> {
                // Reads the stored email and sizes the dialog to the screen before showing it.
                showGetWeeklyUpdates()
            }
            R.id.navigation_view_menu_item_sell_online_ecommerce -> {
                openBrowser(this.applicationContext?.getString(R.string.sell_online_ecommerce_url), this)
            }
            R.id.navigation_view_menu_item_post_free_want_to_buy -> {
                openBrowser(this.applicationContext?.getString(R.string.post_free_want_to_buy_url), this)
            }
            R.id.navigation_view_menu_item_get_market_reports -> {
                openBrowser(this.applicationContext?.getString(R.string.get_market_reports_url), this)
            }
            R.id.navigation_view_menu_item_stolen_equipment -> {
                openBrowser(this.applicationContext?.getString(R.string.stolen_equipment_url), this)
            }
            R.id.navigation_view_menu_item_industry_web_sites -> {
                openBrowser(this.applicationContext?.getString(R.string.industry_web_sites_url), this)
            }
            R.id.navigation_view_menu_item_find_fbos -> {
                openBrowser(this.applicationContext?.getString(R.string.find_fbos_url), this)
            }
            R.id.navigation_view_menu_item_coop_and_elevator_directory -> {
                openBrowser(this.applicationContext?.getString(R.string.coop_and_elevator_directory_url), this)
            }
            // Same in-place or navigate choice as categories, using page 2.
            R.id.navigation_view_menu_item_watch_list -> {
                val currentDestination = navController.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.main_activity_navigation_destination_main) {
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                    val mainFragment =
                        navHostFragment.childFragmentManager.fragments.first() as? MainFragment
                    mainFragment?.updatePage(2)
                } else {
                    val bundle = Bundle().apply { putInt("page", 2) }
                    navController.navigate(R.id.main_activity_navigation_destination_main, bundle)
                }
            }
            // Same in-place or navigate choice as categories, using page 3.
            R.id.navigation_view_menu_item_settings -> {
                val currentDestination = navController.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.main_activity_navigation_destination_main) {
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                    val mainFragment =
                        navHostFragment.childFragmentManager.fragments.first() as? MainFragment
                    mainFragment?.updatePage(3)
                } else {
                    val bundle = Bundle().apply { putInt("page", 3) }
                    navController.navigate(R.id.main_activity_navigation_destination_main, bundle)
                }
            }
            // Handled even though updateLoggedInStatus keeps this item hidden.
            R.id.navigation_view_menu_item_developer -> {
                navigateToDestination(R.id.main_activity_navigation_destination_developer)
            }
            R.id.navigation_view_menu_item_log_in -> {
                login()
            }
            R.id.navigation_view_menu_item_log_out -> {
                logout()
            }
        }
        return true
    }

    /**
     * Reads logoWidth and logoHeight from the current theme as pixel dimensions and recycles each
     * TypedArray right after use. A missing attribute gives 0f. The pair is recomputed on every
     * access.
     */
    private val logoWidthHeight: Pair<Float, Float>
        get() {
            val logoWidth = obtainStyledAttributes(intArrayOf(R.attr.logoWidth))
            val widthValue = logoWidth.getDimension(0, 0f)
            logoWidth.recycle()

            val logoHeight = obtainStyledAttributes(intArrayOf(R.attr.logoHeight))
            val heightValue = logoHeight.getDimension(0, 0f)
            logoHeight.recycle()

            return Pair (widthValue, heightValue)
        }

    /**
     * Sets customChromeTabOpen before anything else, unlike openBrowser, which checks the url
     * first. It logs the add-free-listing event on every opening.
     */
    private fun showSellInBrowser() {
        customChromeTabOpen = true

        sellUrl = if (sellUrl.isEmpty()) {
            this.applicationContext.getString(R.string.sell_url)
        } else {
            sellUrl
        }

        firebaseEventHelper.logAddFreeListing()

        // Build custom tabs intent themed with the app colors and a "Done" close button
        val builder = CustomTabsIntent.Builder().apply {
            setToolbarColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimary))
            // Replaces the default close icon with a 20x20 bitmap that has the word drawn on it.
            setCloseButtonIcon(textAsBitMap("Done", 20, 20))
            addDefaultShareMenuItem()
            setStartAnimations(this@MainActivity, R.anim.zoom_center_in, R.anim.zoom_center_out)
            setExitAnimations(this@MainActivity, R.anim.zoom_center_in, R.anim.zoom_center_out)
        }

        // open link
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(sellUrl))
    }

    /**
     * The dialog's view model comes from the activity-scoped viewModels delegate, so each opening
     * gets the same instance while the activity lives. The height passed is half the screen height
     * in pixels, for example 2400 gives 1200, or null when no display is found. The email is the
     * decrypted stored value, or empty when there is none.
     */
    private fun showGetWeeklyUpdates() {
        val getWeeklyUpdatesViewModel: GetWeeklyUpdatesDialogViewModelImpl by viewModels { factory }

        val displayMetrics = DisplayMetrics()
        val display = this.windowManager?.defaultDisplay
        val height = if (display != null) {
            display.getMetrics(displayMetrics)
            displayMetrics.heightPixels / 2
        } else {
            null
        }

        val getWeeklyUpdatesDialog = GetWeeklyUpdatesDialog()
        getWeeklyUpdatesDialog.setAndShow(
            encryptedSharedPreferences.getDecryptedEmail() ?: "",
            height,
            getWeeklyUpdatesViewModel,
            supportFragmentManager
        )
    }

    /**
     * Navigates to login unless login is already the current destination.
     */
    private fun login() {
        navigateToDestination(R.id.dest_login)
    }

    /**
     * Logs the event, then clears login state through updateLoggedInStatus(false), which wipes
     * stored user preferences and rebuilds the drawer. After that it asks the MainFragment to
     * refresh its watch list; when the host's first child is some other fragment, the refresh is
     * skipped.
     */
    private fun logout() {
        firebaseEventHelper.logout()
        updateLoggedInStatus(false)

        // Refresh the watch list if the main fragment is currently active
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        val mainFragment = navHostFragment.childFragmentManager.fragments.first() as? MainFragment
        mainFragment?.updateWatchList()
    }

    /**
     * Lets the nav host's first child consume back if it implements NavigationHost. The activity's
     * controller navigates up only when that call returns anything other than true, including when
     * the child is not a NavigationHost. super.onBackPressed is not called. The toolbar back
     * button also routes here.
     */
    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        val mainFragment = navHostFragment.childFragmentManager.fragments.first() as? NavigationHost
        if (mainFragment?.onBackPressed() != true) {
            navController.navigateUp()
        }
    }

    /**
     * Fragments call this to set the toolbar for their screen. An empty primaryTitle falls back to
     * the MainFragment's uppercased current tab title, except on the home tab, where it stays
     * empty. The primary title is shown only when it is non-empty and the supplementary title is
     * either empty or equal to it. While a supplementary title shows, the side menu, login and
     * logout items are hidden whatever their flags say; share follows shareVisible alone.
     */
    fun updateNavBar(
        logoVisibility: Int,
        primaryTitle: String,
        supplementaryTitle: String,
        sideMenuVisible: Boolean,
        loginVisible: Boolean,
        logoutVisible: Boolean,
        shareVisible: Boolean
    ) {
        val appLogo = findViewById<ImageView>(R.id.app_logo)
        appLogo.visibility = logoVisibility

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        val mainFragment = navHostFragment.childFragmentManager.fragments.first() as? MainFragment
        // Uppercased with the default locale. It is empty when the first child is not a
        // MainFragment.
        val currentTabTitle = (mainFragment?.currentTabTitle() ?: "").uppercase()

        val homeTitle = this.applicationContext.getString(R.string.bottom_navigation_view_menu_item_home).uppercase()
        val advancedSearchTitle = this.applicationContext.getString(R.string.bottom_navigation_view_menu_item_search).uppercase()

        val primaryTitleValue = when {
            // Example: an empty primaryTitle and an empty supplementary title on the search tab
            // give a visible primary SEARCH, a hidden supplementary title, and menu items that
            // follow their flags.
            primaryTitle.isEmpty() && currentTabTitle != homeTitle -> currentTabTitle
            else -> primaryTitle
        }

        val displayPrimaryTitle = primaryTitleValue.isNotEmpty() && (supplementaryTitle.isEmpty() || supplementaryTitle == primaryTitleValue)
        var displaySupplementaryTitle = supplementaryTitle.isNotEmpty()

        // A supplementary title equal to the search tab title is only shown when the search tab isn't the current tab.
        if (displaySupplementaryTitle && supplementaryTitle == advancedSearchTitle) {
            // The check compares case-sensitively against uppercased tab titles, so it applies
            // only when callers pass the uppercased form.
            displaySupplementaryTitle = currentTabTitle != advancedSearchTitle
        }

        if (displayPrimaryTitle) {
            textViewPrimaryTitle.apply {
                visibility = View.VISIBLE
                text = primaryTitleValue
            }
        } else {
            textViewPrimaryTitle.visibility = View.GONE
        }

        if (displaySupplementaryTitle) {
            textViewSupplementaryTitle.apply {
                visibility = View.VISIBLE
                text = supplementaryTitle
            }
        } else {
            textViewSupplementaryTitle.visibility = View.GONE
        }

        // These destinations never show the back button, even when they sit deep in a tab's stack.
        val fragmentsWithSupplementaryTitlesOrFilters = listOf(
            R.id.dest_login,
            R.id.home_tab_navigation_destination_filter,
            R.id.home_tab_navigation_destination_parts_filter,
            R.id.search_tab_navigation_destination_filter
        )

        // Back button visibility changes only while the child fragment is added; otherwise the
        // button keeps its last state. The child's controller needs a back stack of 3 or more
        // entries whose last destination is not listed above. A stack of 2 or fewer entries, a
        // null controller, or a listed destination hides the button.
        if (navHostFragment.childFragmentManager.fragments.first().isAdded) {
            val mainNavigationHost = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            val origChild = mainNavigationHost.childFragmentManager.fragments.first() as? NavigationHost

            val currentBackStackEntry =
                if (origChild?.navControllerOrNull != null && origChild.navControllerOrNull!!.backStack.size > 2) {
                    origChild.navControllerOrNull!!.backStack.last()
                } else {
                    null
                }
            val shouldDisplayBackButton =
                currentBackStackEntry?.destination?.id?.let { fragmentsWithSupplementaryTitlesOrFilters.contains(it).not() }

            if (shouldDisplayBackButton == true) {
                backButton.visibility = View.VISIBLE
            } else {
                backButton.visibility = View.GONE
            }
        }

        toolbar.apply {
            // The same rule applies to the login and logout items below: a visible supplementary
            // title overrides the caller's flags.
            menu.findItem(R.id.menu_item_menu).isVisible = displaySupplementaryTitle.not() && sideMenuVisible
            menu.findItem(R.id.menu_item_login).isVisible = displaySupplementaryTitle.not() && loginVisible
            menu.findItem(R.id.menu_item_logout).isVisible = displaySupplementaryTitle.not() && logoutVisible
            menu.findItem(R.id.menu_item_share).isVisible = shareVisible
        }
    }

    /**
     * Opens the sell page only when no Custom Tab launched from here is still open. onResume
     * clears the flag when the user comes back.
     */
    fun sellTabClicked() {
        if (customChromeTabOpen == false) {
            showSellInBrowser()
        }
    }

    fun tabbedRegistration() {
        // Refresh the watch list, home and search tabs
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        val mainFragment = navHostFragment.childFragmentManager.fragments.first() as? MainFragment
        mainFragment?.updateWatchList()
        mainFragment?.updateHome()
        mainFragment?.updateSearch()

        // Then, select the categories menu item
        navigationView_ItemSelected(navigationView.menu.findItem(R.id.navigation_view_menu_item_categories))
    }

    /**
     * Logged in means a stored auth id that decrypts to a positive value. Null, zero and negative
     * ids all count as logged out.
     */
    fun loggedIn(): Boolean {
        val centralUserAuthId = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
        return centralUserAuthId != null && centralUserAuthId > 0L
    }

    /**
     * Applies login state everywhere. Logging out wipes encrypted user preferences, blanks the
     * account name and email, and posts USER_LOGOUT. Logging in posts USER_LOGIN and sets the
     * analytics user id from the decrypted tracking id. Both branches reinflate the drawer menu,
     * then set the toolbar items, hide the developer item and reapply the site links. Those last
     * steps must follow inflation, because inflation restores each item's resource defaults.
     */
    fun updateLoggedInStatus(loggedIn: Boolean) {
        if (loggedIn == false) {
            encryptedSharedPreferences.removeUserEncryptedPreferences()
            settingsPreferences.apply {
                setAccountName("")
                accountEmail = ""
            }

            NotificationCenterService.postNotification(
                this,
                NotificationType.USER_LOGOUT,
                hashMapOf()
            )

            // inflateMenu adds to the existing items, so clearing first keeps the drawer from
            // showing duplicates.
            navigationView.menu.clear()
            navigationView.inflateMenu(R.menu.navigation_view_menu_logged_out)

            firebaseEventHelper.setLoginStatus(false)
        } else {
            NotificationCenterService.postNotification(
                this,
                NotificationType.USER_LOGIN,
                hashMapOf()
            )

            navigationView.menu.clear()
            navigationView.inflateMenu(R.menu.navigation_view_menu_logged_in)

            firebaseEventHelper.setLoginStatus(true)
            firebaseEventHelper.setUserId(encryptedSharedPreferences.getDecryptedCentralTrackingUserID().toString())
        }
        toolbar.menu.findItem(R.id.menu_item_logout).isVisible = loggedIn
        toolbar.menu.findItem(R.id.menu_item_login).isVisible = loggedIn.not()

        navigationView.menu.findItem(R.id.navigation_view_menu_item_developer).isVisible = false

        updateAdditionalLinkVisibility(navigationView.menu)
    }

    fun toolbarVisible(visible: Boolean) {
        // GONE also frees the app bar's layout space, which INVISIBLE would not.
        appBarLayout.visibility = if (visible) { View.VISIBLE } else { View.GONE }
    }

    /**
     * Returns true when the current time is at or after the time stored under adItemId, which
     * adDismissed writes as the earliest time the ad may show again. With nothing stored, the
     * default is the current time, which is never later than the second now() call, so the ad
     * shows. Example: dismissed at 10:00 stores 10:00 the next day, so a call at 09:59 that day
     * returns false and one at 10:00 returns true. A stored string that is not ISO local date-time
     * makes parse throw DateTimeParseException.
     */
    fun displayTopPopupAd(adItemId: String): Boolean =
        LocalDateTime.parse(sharedPreferences.getString(adItemId, LocalDateTime.now().toString())).let { localDateTime ->
            LocalDateTime.now().let { chronoLocalDateTime ->
                chronoLocalDateTime.isAfter(localDateTime) || chronoLocalDateTime.isEqual(localDateTime)
            }
        }

    /**
     * Stores now plus 24 hours as an ISO local date-time string. The edit extension applies the
     * change asynchronously. The time is local, so a clock or time zone change shifts the window.
     */
    fun adDismissed(adItemId: String) {
        sharedPreferences.edit {
            putString(adItemId, LocalDateTime.now().plusHours(24).toString())
        }
    }

    /**
     * A MainFragment child handles going home itself. Any other child leads to navigation through
     * the main action id. The drawer closes either way, because the logo lives in the drawer
     * header.
     */
    fun appLogoNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        val mainFragment = navHostFragment.childFragmentManager.fragments.first()

        when (mainFragment) {
            is MainFragment -> mainFragment.navigateHome()
            else -> navigateToDestination(R.id.main_activity_navigation_action_main)
        }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout.closeDrawer(Gravity.START)
    }

    /**
     * Draws text in white, with default Paint settings, onto a new width x height ARGB_8888
     * bitmap. The baseline sits at y = height - 1, which is 19 for a height of 20, and the text
     * starts at x = 0, so anything wider than the bitmap is clipped.
     */
    fun textAsBitMap(text: String, width: Int, height: Int): Bitmap {
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        val paint = Paint().apply {
            this.color = Color.WHITE
            style = Paint.Style.FILL
        }
        canvas.drawText(text, 0f, (height - 1).toFloat(), paint)
        return image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupMainActivity, because the lazy view properties resolve from this
        // layout.
        setContentView(R.layout.activity_main)
        setupMainActivity()
        viewModel.updateEnvironment()

        // Asks for coarse location with request code 0. onResume re-checks availability and drops
        // a distance sort when location is still unavailable.
        if (locationManager.locationAvailable() == false) {
            // Ask for coarse location permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                0 // Request code
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Delegates up-navigation to the main nav host's controller and falls back to the default
        // only when that controller cannot navigate up.
        return Navigation.findNavController(this, R.id.nav_host_main).navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * EnvironmentObserver callback. It forwards to the view model, whose environmentText observer
     * then updates the header label.
     */
    override fun updateEnvironment() {
        viewModel.updateEnvironment()
    }

    /**
     * Set by whichever fragment currently supports sharing. While it is null, the toolbar share
     * tap does nothing.
     */
    var menuShareButtonDelegate: MenuShareButtonDelegate? = null

    override fun onResume() {
        super.onResume()

        // Coming back from a Custom Tab resumes this activity, so clearing the flag here marks the
        // tab as closed and lets sellTabClicked open the sell page again.
        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }

        // reset distance sort if location isn't available
        if (settingsPreferences.sortId == SortValues.DISTANCE.sortId) {
            if (locationManager.locationAvailable() == false) {
                settingsPreferences.setSortId(SortValues.BEST_MATCH.sortId)
            }
        }
    }

    override fun watchlistStatusToggled(
        listingId: Long,
        fragmentId: String,
        isOnWatchlist: Boolean
    ) {
        // Stores the change in the controller so the fragment with the matching fragmentId can
        // collect it later through pendingWatchlistStatusUpdate.
        watchlistUpdatesController.statusUpdated(listingId, fragmentId, isOnWatchlist)
    }

    override fun pendingWatchlistStatusUpdate(fragmentId: String): WatchlistStatusUpdate? {
        // Returns the controller's pending status update for fragmentId, or null when it has none.
        return watchlistUpdatesController.pendingWatchlistStatusUpdate(fragmentId)
    }

    override fun watchlistCommentUpdated(listingId: Long, fragmentId: String, comment: String) {
        // Stores the comment change in the controller so the fragment with the matching fragmentId
        // can collect it later through pendingWatchlistCommentUpdate.
        watchlistUpdatesController.commentUpdated(listingId, fragmentId, comment)
    }

    override fun pendingWatchlistCommentUpdate(fragmentId: String): WatchlistCommentUpdate? {
        // Returns the controller's pending comment update for fragmentId, or null when it has
        // none.
        return watchlistUpdatesController.pendingWatchlistCommentUpdate(fragmentId)
    }
}

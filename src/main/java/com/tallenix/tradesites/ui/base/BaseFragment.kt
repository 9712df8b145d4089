/*
 * Base class for the app's screens. It injects dependencies on attach and shows a toolbar setup,
 * chosen by the concrete fragment type, on MainActivity at each resume. It also turns the view
 * model's top pop-up ad unit into an ad view placed in the fragment's root layout. Subclasses
 * attach the exposed scroll listeners, which ask for the ad through getTopBannerAd. The loading
 * flag and a null adView keep that to one request at a time. onPause removes and destroys the ad
 * view, and onResume clears the reference so a later scroll can request a fresh one.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.adUnitId
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.TopBannerAdOnScrollChangeListener
import com.tallenix.tradesites.data.model.app.TopBannerAdOnScrollListener
import com.tallenix.tradesites.di.Injectable
import com.tallenix.tradesites.ui.base.StatefulResource.State
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.developer.DeveloperFragment
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.register.RegisterFragment
import com.tallenix.tradesites.ui.settings.SettingsFragment
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import dagger.android.support.AndroidSupportInjection
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFragment : Fragment(), Injectable {

    //region Properties
    //Reference Variables
    private val viewModel: BaseFragmentViewModel by viewModels<BaseFragmentViewModelImpl> { factory }

    //Getters & Setters
    val uniqueFragmentId: String = UUID.randomUUID().toString()

    //Properties - Data
    lateinit var navigationArguments: Map<String, Any>

    /**
     * Filled by injection in onAttach. The lazy viewModels delegate needs it when
     * setupBaseFragment first reads viewModel in onCreate.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    //Properties - Views
    private var adView: AdManagerAdView? = null
    /**
     * Stays 0 until the first successful ad result. A new id is generated for each created ad view
     * and is used later to find and remove it from baseLayout.
     */
    private var adViewId: Int = 0
    /**
     * Set from the fragment's root view in onViewCreated and again in onResume. The cast fails if
     * a subclass's root view is not a ViewGroup.
     */
    lateinit var baseLayout: ViewGroup

    /**
     * Set when a request is made and kept set while the result is LOADING. It is cleared on a
     * success that builds a view, or on any state other than SUCCESS and LOADING.
     */
    private var topBannerAdLoading = false

    /**
     * Example: the first scroll finds the flag false and adView null, so it requests the ad. Later
     * scroll events do nothing until a result arrives. After a success adView is non-null, so no
     * new request is made until onResume clears it.
     */
    private val getTopBannerAd: () -> Unit = {
        if (!topBannerAdLoading && adView == null) {
            topBannerAdLoading = true
            viewModel.getAd(DoubleClickAdGroup.Top_PopUp)
        }
    }
    /**
     * Both listeners wrap the same lambda, so scrolls from either kind of view share one request
     * gate.
     */
    val onTopBannerAdScrollListener = TopBannerAdOnScrollListener(getTopBannerAd)
    val onTopBannerAdScrollChangeListener = TopBannerAdOnScrollChangeListener(getTopBannerAd)

    @Inject
    lateinit var firebaseEventHelper: FirebaseEventHelper

    //Companion
    companion object Constants {
        /**
         * Phone contact type labels, exposed as compile-time constants on the companion.
         */
        const val CALL_PHONE_TYPE = "Retail Phone"
        const val WHATSAPP_PHONE_TYPE = "WhatsApp Text Phone"
        const val FB_MESSENGER_PHONE_TYPE = "Facebook Messaging"
        const val TEXT_PHONE_TYPE = "Retail Text Phone"
    }
    //endregion

    //region Initialization
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach and before onCreate, so factory is set before
        // setupBaseFragment touches the view model.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer uses the fragment itself as lifecycle owner, so it is registered once per
        // fragment instance rather than once per view.
        setupBaseFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseLayout = view as ViewGroup
    }

    override fun onResume() {
        super.onResume()

        //Initialize BaseLayout View Group
        baseLayout = this.view as ViewGroup

        //Reset Top Bar Ad
        adView = null

        //Setup NavBar Icon Visibility
        updateToolbar()
    }

    override fun onPause() {
        super.onPause()

        //Remove Ad View
        baseLayout.removeView(baseLayout.findViewById(adViewId))
        adView?.destroy()
    }

    private fun setupBaseFragment() {
        //Setup the ads
        viewModel.apply {
            topPopUpAdUnit.observe(this@BaseFragment, Observer {
                when (it.state) {
                    State.SUCCESS -> {
                        // The observer can deliver before onViewCreated, so baseLayout is only
                        // read once it exists.
                        val existingAdView = if (this@BaseFragment::baseLayout.isInitialized)
                            baseLayout.findViewById<AdManagerAdView>(adViewId) else null
                        // If a view with the current adViewId is already in the layout, the new
                        // result is ignored.
                        if (existingAdView == null) {
                            // getAd returns null when the fragment has no context, in which case
                            // nothing is added.
                            adView = it.getData()?.let { adUnit -> getAd(adUnit) }
                            // An id is generated even when adView is null. onPause then finds no
                            // view under it.
                            adViewId = View.generateViewId()
                            adView?.id = adViewId

                            //Add the view
                            if (adView != null && this@BaseFragment::baseLayout.isInitialized)
                                baseLayout.addView(adView!!)

                            topBannerAdLoading = false
                        }
                    }
                    // The flag stays set while loading, so repeated scroll events do not start
                    // duplicate requests.
                    State.LOADING -> {}
                    else -> topBannerAdLoading = false
                }
            })
        }
        // Lets the view model resolve string resources through this fragment. The result is an
        // empty string when the fragment is detached.
        viewModel.getResString = ::getResString
    }
    //endregion

    //region UI Helper Functions
    private fun updateToolbar() {
        //Initialize Fragment Variables
        val loggedIn = if (activity != null) (activity as MainActivity).loggedIn() else false
        // These defaults apply to any fragment type not matched below: no titles, logo hidden and
        // every icon hidden.
        var primaryTitle = ""
        var supplementaryTitle = ""
        var logoImgVisibility = View.GONE
        var sideMenuVisible = false
        var loginVisible = false
        var logoutVisible = false
        var shareVisible = false

        //Configure Based on the Current Destination
        when (this) {
            is HomeFragment -> {
                sideMenuVisible = true
                logoImgVisibility = View.VISIBLE
            }
            is RegisterFragment -> {
                supplementaryTitle = context?.getString(R.string.toolbar_registration) ?: ""
            }
            is PartDetailsFragment, is DetailsFragment -> {
                supplementaryTitle = context?.getString(R.string.toolbar_details) ?: ""
                shareVisible = true
            }
            is PartsListFragment, is ListFragment -> {
                supplementaryTitle = context?.getString(R.string.toolbar_search) ?: ""
                sideMenuVisible = true
            }
            is LogInFragment -> {
                primaryTitle = context?.getString(R.string.toolbar_login) ?: ""
                sideMenuVisible = true
            }
            is WatchListFragment -> {
                primaryTitle = context?.getString(R.string.toolbar_watchlist) ?: ""
                sideMenuVisible = true
            }
            is SettingsFragment -> {
                sideMenuVisible = true
            }
            is DeveloperFragment -> {
                primaryTitle = context?.getString(R.string.toolbar_developer) ?: ""
                sideMenuVisible = true
            }
        }

        //Handle Login & Logout Icons
        if (sideMenuVisible) {
            //Update Visibility for Each Button
            loginVisible = !loggedIn
            // The login and logout icons appear only with the side menu, and then exactly one of
            // them shows, depending on login state.
            logoutVisible = loggedIn
        }

        // The action is posted to the UI thread, and the coroutine switches to Main again. Because
        // of that, activity is checked again when the update actually runs.
        executeOnMainThread {
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    if (activity != null) {
                        //Update Activity
                        (activity as MainActivity).updateNavBar(
                            logoImgVisibility,
                            primaryTitle,
                            supplementaryTitle,
                            sideMenuVisible,
                            loginVisible,
                            logoutVisible,
                            shareVisible
                        )
                    }
                }
            }
        }
    }

    /**
     * Slides the ad in or out from the top over 1.5 seconds, animating the layout change in
     * baseLayout. It does nothing before the view exists.
     */
    internal fun animateTopBannerAd(view: View, isVisible: Boolean) {
        if (this::baseLayout.isInitialized) {
            val transition = Slide(Gravity.TOP)
            transition.duration = 1500L
            TransitionManager.beginDelayedTransition(baseLayout, transition)
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds a hidden ad view and starts loading it at once. It returns null if the fragment has
     * no context. The view becomes visible only through the "load" app event.
     */
    private fun getAd(doubleClickAdUnit: DoubleClickAdUnit): AdManagerAdView? {
        //Load the Ad
        return context?.let {
            AdManagerAdView(it).apply {
                val view = this
                // The view starts at 1x1. Once loaded, a unit of the top pop-up group is resized
                // to full width and 180 in height.
                setAdSizes(AdSize(1, 1))
                adUnitId = doubleClickAdUnit.adUnitId()

                //Build the request
                val adRequest = AdManagerAdRequest.Builder().build()

                //Load the Ad
                this.loadAd(adRequest)
                adListener = object: AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()

                        //Resize the AdView for Top Pop-Up Ads
                        val adId = doubleClickAdUnit.adGroupID
                        if (adId != null && adId == DoubleClickAdGroup.Top_PopUp.adGroupId) {
                            view.setAdSizes(AdSize(MATCH_PARENT, 180))
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        Log.e("Banner Ad Msg", "Error - ${loadAdError.message}")
                    }
                }

                setAppEventListener(object: AppEventListener {
                    override fun onAppEvent(eventName: String, adItemID: String) {
                        // Event names are compared ignoring case. "load" asks MainActivity whether
                        // adItemID should show and animates to match. "close" hides the view and
                        // reports the dismissal.
                        if (eventName.equals("load", true)) {
                            if ((activity as MainActivity).displayTopPopupAd(adItemID))
                                animateTopBannerAd(view, true)
                            else animateTopBannerAd(view, false)
                        } else if (eventName.equals("close", true)) {
                            animateTopBannerAd(view, false)
                            (activity as MainActivity).adDismissed(adItemID)
                        }
                    }
                })

                //Set the Layout Params
                val params = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )
                // The view is centered horizontally and raised by elevation 24 above the content.
                // It starts as GONE until an app event shows it.
                params.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = params
                elevation = 24f
                visibility = View.GONE
            }
        }
    }
    //endregion

    //region Helper Functions
    fun getResString(resourceId: Int): String = context?.getString(resourceId) ?: ""

    /**
     * Lets callers check whether navigationArguments was set without touching the lateinit
     * property and triggering its exception.
     */
    fun navigationArgumentsInitialized(): Boolean = this::navigationArguments.isInitialized

    /**
     * runOnUiThread runs the action immediately when called on the UI thread; otherwise it posts
     * the action to that thread.
     */
    fun executeOnMainThread(action : () -> Unit) {
        (activity as MainActivity).runOnUiThread {
            action()
        }
    }
    //endregion
}

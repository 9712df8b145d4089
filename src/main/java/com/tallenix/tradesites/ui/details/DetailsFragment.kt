package com.tallenix.tradesites.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.broadcastreceiver.SABroadcastReceiver
import com.tallenix.tradesites.helpers.BroadcastReceiverHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import javax.inject.Inject

class DetailsFragment() : BaseFragment(), MenuShareButtonDelegate {

    private val viewModelDelegate = viewModels<DetailsFragmentViewModelImpl> { factory }

    private var customChromeTabOpen = false
    private var expiredListingFallback: ((NavController) -> Unit)? = null
    private var shareMenuOpen = false
    private var snackbar: Snackbar? = null

    private var emailSubAndAcknowledgement = EmailSubAndAcknowledgementModel()

    private var updateSAMFields = false

    //region AppReview, Environment, Encrypted Shared Prefs
    @Inject
    lateinit var appReviewService: AppReviewService

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    @Inject
    lateinit var environmentProvider: EnvironmentProvider
    //endregion

    //region Watchlist
    private lateinit var watchlistStatusUpdateBroadcastReceiver: SABroadcastReceiver
    private lateinit var watchlistCommentUpdateBroadcastReceiver: SABroadcastReceiver
    internal lateinit var watchlistUpdatesDelegate: WatchlistUpdatesDelegate
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate so the notification observers are added once per fragment instance,
        // not once per view.
        setWatchlistComponents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateSAMFields = true

        // Arguments are read only on the first view creation. A recreated view returns here and
        // keeps the values already on the view model, but updateSAMFields is still set on every
        // view creation.
        if (navigationArgumentsInitialized()) {
            return
        }

        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
        // The stored value must be a Long, because an Int would fail the cast. 0L is used when the
        // key is absent.
        getViewModel().listingId = navigationArguments.getOrDefault(DetailsArgumentKeys.ListingId.key, 0L) as Long
        getViewModel().displayGroup = navigationArguments.getOrDefault(DetailsArgumentKeys.DisplayGroup.key, "") as String
        // Viewing the map as Map<String, Any?> allows null as the default, so a missing header is
        // null.
        getViewModel().listingHeader = (navigationArguments as Map<String, Any?>).getOrDefault(DetailsArgumentKeys.ListingHeader.key, null) as ListingHeader?
        getViewModel().quickFindCode = navigationArguments.getOrDefault(DetailsArgumentKeys.QuickFindCode.key, "") as String
        // An absent key gives null, so there is then no expired-listing fallback.
        expiredListingFallback = navigationArguments[DetailsArgumentKeys.ExpiredListingFallback.key] as ((NavController) -> Unit)?
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the listeners and the string callback are set again each
        // time.
        setupDetailsFragment()
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Details)

        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }

        // Every resume starts with the share menu treated as closed.
        shareMenuOpen = false
        (activity as MainActivity).menuShareButtonDelegate = this
        setObservers()
        getDetails()
        watchlistStatusUpdateBroadcastReceiver.onAction()
        watchlistCommentUpdateBroadcastReceiver.onAction()
    }

    override fun onPause() {
        super.onPause()
        // While the share menu is open, the delegate is kept, so share callbacks still reach this
        // fragment during that pause. onResume clears the flag.
        if (!shareMenuOpen) {
            (activity as MainActivity).menuShareButtonDelegate = null
        }
        // Observers go and live data is reset here, and onResume adds them back and calls
        // getDetails again, so details are fetched on every resume.
        removeObservers()
        getViewModel().resetLiveData()
    }

    //region Details Fragment Setup
    private fun setupDetailsFragment() {
        requireView().findViewById<LinearLayout>(tallenix.machinery.app.R.id.layout_fragment_details)
            .setOnClickListener { view: View ->
                if(view.id != tallenix.machinery.app.R.id.edit_text_message){
                    hideKeyboard(view)
                }
            }

        view!!.findViewById<NestedScrollView>(R.id.details_nested_scroll_view).setOnScrollChangeListener(
            onTopBannerAdScrollChangeListener
        )

        getViewModel().setGetResString { resId: Int -> getResString(resId) }

        getViewModel().getEmailSubAndAcknowledgement {
            emailSubAndAcknowledgement = it
            updateCheckBoxes(it)
        }
    }

    private fun setWatchlistComponents() {
        // The host activity must implement WatchlistUpdatesDelegate. Otherwise the receivers stay
        // uninitialized and onResume fails when it calls onAction on them.
        if (activity is WatchlistUpdatesDelegate) {
            watchlistUpdatesDelegate = activity as WatchlistUpdatesDelegate

            watchlistStatusUpdateBroadcastReceiver = BroadcastReceiverHelper.createWatchlistUpdateReceiver(
                uniqueFragmentId,
                watchlistUpdatesDelegate,
                { this.isResumed },
                { updateWatchlistStatus(true) }
            )

            watchlistCommentUpdateBroadcastReceiver = BroadcastReceiverHelper.createWatchlistCommentUpdateReceiver(
                uniqueFragmentId,
                watchlistUpdatesDelegate,
                { this.isResumed },
                { updateWatchlistComment(true) }
            )

            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_STATUS_UPDATE, watchlistStatusUpdateBroadcastReceiver)
            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_COMMENT_UPDATE, watchlistCommentUpdateBroadcastReceiver)
        }
    }
    //endregion

}

/*
 * Shows the signed-in user's watchlist as a paged RecyclerView and turns taps on each listing into
 * navigation, contact intents, browser tabs and dialogs. onCreate builds the adapter, wires its
 * listeners, registers two broadcast receivers and observes the view model. onViewCreated either
 * sends a signed-out user to login or attaches the adapter, the scroll-based paging and the swipe
 * refresh. Watchlist removals and comment edits are first recorded with the activity's
 * WatchlistUpdatesDelegate under uniqueFragmentId. They are then applied here and broadcast,
 * unless they came in from another screen.
 */
package com.tallenix.tradesites.ui.watchlist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.broadcastreceiver.SABroadcastReceiver
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.helpers.BroadcastReceiverHelper
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.MessageArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.setNavigationArguments
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModel
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialog
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogDelegate
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModel
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewModel
import com.tallenix.tradesites.ui.view.shared.listing.delegates.WatchlistCommentDelegate
import java.util.Hashtable
import javax.inject.Inject
import kotlin.text.replace
import kotlin.text.replaceAfterLast

/**
 * The adapter list mixes ListingViewModel rows with the string "ProgressBarToken", which marks a
 * loading row. Both the LOADING and SUCCESS branches of the listings observer rely on this.
 */
class WatchListFragment : BaseFragment() {

    /**
     * Created through the injected factory as WatchListFragmentViewModelImpl but used only through
     * the WatchListFragmentViewModel interface.
     */
    val viewModel: WatchListFragmentViewModel by viewModels<WatchListFragmentViewModelImpl> { factory }
    /**
     * Holds the last error snackbar so the next listings emission can dismiss it before showing
     * new state.
     */
    private var snackbar: Snackbar? = null
    private lateinit var adapter: WatchListFragmentAdapter
    /**
     * Set when openBrowser launches a custom tab and cleared on the next onResume.
     */
    private var customChromeTabOpen : Boolean = false
    private var needsSetUp = true

    /**
     * The hosting activity when it implements WatchlistUpdatesDelegate, otherwise null. Every use
     * goes through a safe call.
     */
    private var watchlistUpdatesDelegate: WatchlistUpdatesDelegate? = null
    private lateinit var watchlistUpdateBroadcastReceiver: SABroadcastReceiver
    private lateinit var watchlistCommentUpdateBroadcastReceiver: SABroadcastReceiver

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_watch_list, container, false)
    }

    /**
     * Builds the adapter before observers are attached, because the observers write into the
     * adapter. The view does not exist yet, so view setup waits for onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Results from the login destination come back through the saved state of this fragment's
        // own back stack entry.
        val navBackStackEntry = findNavController().currentBackStackEntry!!
        val savedStateHandle = navBackStackEntry.savedStateHandle
        // A false LOGIN_SUCCESSFUL, meaning login was left without signing in, backs out of the
        // watchlist. A true value leaves the fragment in place.
        savedStateHandle.getLiveData<Boolean>("LOGIN_SUCCESSFUL").observe(
            navBackStackEntry
        ) { success: Boolean ->
           if (!success) {
               requireActivity().onBackPressed()
           }
        }

        // Order matters: setObservers comes last so the adapter and receivers exist before any
        // LiveData emission arrives.
        setupWatchListsFragmentComponents()
        setWatchlistUpdatesComponents()
        setObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)

        // A missing or non-positive central user auth id counts as signed out. For example, null
        // or 0 navigates to login and the list is not attached.
        if (encryptedSharedPreferences.getDecryptedCentralUserAuthId().let { it == null || it <= 0} ){
            findNavController().navigate(R.id.dest_login)
        } else {
            setupWatchlistFragmentViews()
        }
    }

    override fun onResume() {
        super.onResume()

        //Firebase
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.WatchList)

        // Loads page one only when the adapter is empty, so returning from details or a custom tab
        // keeps the already loaded pages.
        if (!adapter.hasListings())
            viewModel.requestFirstPage()

        if(customChromeTabOpen)
            customChromeTabOpen = false

        // Triggers both receivers on every resume. Their update callbacks run with
        // isExternalUpdate = true, so changes made on other screens are applied here without being
        // re-broadcast.
        watchlistUpdateBroadcastReceiver.onAction()
        watchlistCommentUpdateBroadcastReceiver.onAction()
    }

    /**
     * Unregisters the two receivers added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenterService.removeObserver(context, watchlistUpdateBroadcastReceiver)
        NotificationCenterService.removeObserver(context, watchlistCommentUpdateBroadcastReceiver)
    }

    private fun setupWatchListsFragmentComponents(){
        // The adapter gets the shared firebaseEventHelper so rows can log their own events.
        adapter = WatchListFragmentAdapter(firebaseEventHelper)
        // ALLOW lets the RecyclerView restore its scroll position as soon as the adapter is
        // reattached after the view is recreated.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        adapter.itemClickListener = object : RecyclerViewItemListener {
            // Builds the details arguments from the listing id and display group. The header is
            // added only when it is non-null, because listOfNotNull drops the missing pair.
            override fun onItemSelected(listingId: Long, displayGroup: String, listingHeader: ListingHeader?) {
                //Show the selected listing's details
               val args = listOfNotNull(DetailsArgumentKeys.ListingId.key to listingId, DetailsArgumentKeys.DisplayGroup.key to displayGroup,
                    listingHeader?.let { DetailsArgumentKeys.ListingHeader.key to it }).toMap()
                // Arguments are stored before navigating, so the destination reads them when it is
                // created.
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionDetails())
            }

            override fun getSiteName(): SiteNames {
                // Assumes the host is MainActivity. The site name comes straight from that
                // activity.
                val activity = activity as MainActivity?
                return activity!!.siteName
            }
        }

        // Each message-type action logs an Email event, wraps the listing in
        // SerializableListingModel, sets the MessageType argument and opens the send-a-message
        // screen. Only the MessageType differs between them.
        adapter.contactUsListener = object : ContactUsListener {
            override fun contactUsClicked(listing: ListingModel) {
                displayContactUsOptions(listing)
            }
            override fun checkAvailability(listingModel: ListingModel) {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel), MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
            override fun videoChat(listingModel: ListingModel) {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel), MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
            override fun emailSeller(listingModel: ListingModel) {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel), MessageArgumentKeys.MessageType.key to MessageType.EMAIL)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
            override fun textSeller(listing: ListingModel) {
                // The international-format number may be null. It is then logged as an empty
                // string, and the sms: URI is opened with no recipient.
                val phoneNumber = listing.retailPhoneNumberInternationalFormat
                viewModel.logPhoneClick(listing.listingID, phoneNumber ?: "", "Retail Text Phone")
                val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:${phoneNumber ?: ""}"))
                sendIntent.putExtra("sms_body", getTextMessageBody(listing))
                val type : FirebaseEventHelper.ListingType = if( listing.isAttachment) FirebaseEventHelper.ListingType.Attachment
                else FirebaseEventHelper.ListingType.Listing
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, type)
                startActivity(sendIntent)
            }
            override fun makePhoneCall(listingID: Long, phoneNumber: String, formattedNumber: String) {
                viewModel.logPhoneClick(listingID, phoneNumber, "Retail Phone")
                // The call runs only when the user confirms it in the bottom sheet that shows the
                // formatted number. The dialled tel: URI uses the raw phoneNumber.
                val runnablePhoneNumber = Runnable {
                    val uri = Uri.parse("tel:$phoneNumber")
                    val intent = Intent(Intent.ACTION_CALL, uri)

                    val context = context
                    // ACTION_CALL needs CALL_PHONE. Without a context or the grant, the permission
                    // is requested and no call is started.
                    if (context != null && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startActivity(intent)
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
                    }
                }
                ActionBottomSheetDialog.create(formattedNumber, runnablePhoneNumber).show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }
            // Hands the URL to whatever app handles ACTION_VIEW, unlike openBrowser, which uses a
            // custom tab.
            override fun navigateToURL(url: String) {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse(url)
                startActivity(openURL)
            }
        }

        adapter.warrantyBadgeListener = object : WarrantyBadgeListener{
            override fun checkWarranty(listingModel: ListingModel) {
                // Uses the same send-a-message path as the contact actions but adds
                // IsWarrantyRequest = true with MessageType.WARRANTY.
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel),
                    MessageArgumentKeys.MessageType.key to MessageType.WARRANTY, MessageArgumentKeys.IsWarrantyRequest.key to true)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
        }

        adapter.watchlistCommentDelegate = object : WatchlistCommentDelegate {
            override fun onWatchlistComment(comment: String, listingId: Long, onCommentUpdated: (String) -> Unit) {
                // Does nothing when the fragment is detached from its activity, since the dialog
                // is shown on the activity's fragment manager.
                activity?.supportFragmentManager?.let { fm ->
                    val watchlistCommentsDialog = WatchlistCommentsDialog()
                    // viewModels fetches this from the fragment's own ViewModelStore, so every
                    // comment dialog opened from this fragment reuses the same view model
                    // instance.
                    val watchlistCommentsDialogViewModel: WatchlistCommentsDialogViewModel by viewModels<WatchlistCommentsDialogViewModelImpl> { factory }
                    watchlistCommentsDialogViewModel.getResString = { getResString(it) }

                    val watchlistCommentsDialogDelegate =
                        object : WatchlistCommentsDialogDelegate {
                        // Records the new comment with the activity delegate first, so
                        // updateWatchlistComment can read it back as the pending update, apply it
                        // and broadcast it.
                        override fun watchlistCommentUpdated(newComment: String) {
                            watchlistUpdatesDelegate?.watchlistCommentUpdated(listingId, uniqueFragmentId, newComment)
                            updateWatchlistComment()
                        }
                        override fun errorUpdatingComment(errorMessage: String) {
                            // Builds a MessageDialog with the error title and message, but only
                            // while the fragment still has a context.
                            context?.let { MessageDialog(it, getString(R.string.error), errorMessage) }
                        }
                    }

                    // Half the display height in pixels, for example 2400 becomes 1200. It is null
                    // when the activity or its window manager is unavailable.
                    val desiredHeight: Int? =
                        activity?.windowManager?.defaultDisplay?.let { display ->
                            DisplayMetrics().also { displayMetrics ->
                                display.getMetrics(displayMetrics)
                            }.heightPixels / 2
                        }
                    watchlistCommentsDialog.setAndShow(
                        comment,
                        listingId,
                        desiredHeight,
                        watchlistCommentsDialogViewModel,
                        watchlistCommentsDialogDelegate,
                        fm
                    )
                }
            }
        }

        adapter.watchListClickListener = object : WatchListButtonClickListener{
            override fun removeFromWatchList(listingID: Long) {
                // The delegate records the pending removal before the request starts. When
                // removeResponse reports SUCCESS, updateWatchlistStatus reads it back through
                // uniqueFragmentId.
                watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, false)
                viewModel.removeFromWatchList(listingID)
            }

            // Every row here is already on the watchlist, so adding is not handled.
            override fun addToWatchList(listingID: Long) {
               //Do Nothing
            }
        }

        // All three listing links open in a custom tab through openBrowser.
        adapter.rentalLeaseListener = { url: String -> openBrowser(url) }
        adapter.buyNowListener = { url: String -> openBrowser(url) }
        adapter.toAuctionListener = { url: String -> openBrowser(url) }

        // The dialog is built only when a context is available. Otherwise the safe calls below
        // skip styling and showing it.
        adapter.openBuyersPremium = { listingId: Long ->
            val buyersPremiumViewModel : BuyersPremiumDialogViewModel by viewModels<BuyersPremiumDialogViewModelImpl> { factory }
            val mContext = context
            var buyersPremiumDialog: BuyersPremiumDialog? = null
            if (mContext != null) {
                // Like the comment dialog, this view model comes from the fragment's
                // ViewModelStore and is shared across openings.
                buyersPremiumDialog = BuyersPremiumDialog(mContext, listingId, "USD", buyersPremiumViewModel)
            }
            buyersPremiumDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            buyersPremiumDialog?.show()
        }

        // The adapter reads the current environment from the injected provider once, at setup.
        adapter.environment = environmentProvider.environment
        viewModel.getResString = { getResString(it) }
    }

    private fun setupWatchlistFragmentViews(){
        // A layout manager is set only when absent, so a recreated view does not replace an
        // existing one.
        if(requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager == null){
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Requests the next page whenever fewer than 6000 pixels of content remain below
                // the viewport. For example, range 20000, extent 2000 and offset 13000 leave 5000,
                // which triggers a request. Any scroll inside that zone calls requestNextPage
                // again, so repeat calls reach the view model.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // remaining is how many pixels of content lie below the viewport.
                    val scrollOffset: Int = recyclerView.computeVerticalScrollOffset()
                    val visibleExtent: Int = recyclerView.computeVerticalScrollExtent()

                    val remaining =
                        recyclerView.computeVerticalScrollRange() - visibleExtent - scrollOffset

                    if (remaining <= 6000) {
                        viewModel.requestNextPage()
                    }
                }
            })

        // A pull to refresh clears the recycled view pool and the adapter before asking for page
        // one. This way no stale rows or cached holders survive the reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.recycledViewPool.clear()
            adapter.clear()
            viewModel.requestFirstPage()
        }
    }

    private fun setWatchlistUpdatesComponents(){
        // Receivers are built and registered only when the activity implements
        // WatchlistUpdatesDelegate. Each receiver gets this fragment's id, a check that the
        // fragment is resumed, and the update to run.
        if (activity is WatchlistUpdatesDelegate) {
            watchlistUpdatesDelegate = activity as WatchlistUpdatesDelegate?

            watchlistUpdateBroadcastReceiver = BroadcastReceiverHelper.createWatchlistUpdateReceiver(uniqueFragmentId,
                watchlistUpdatesDelegate, {isResumed}, { updateWatchlistStatus(isExternalUpdate = true)})

            watchlistCommentUpdateBroadcastReceiver = BroadcastReceiverHelper.createWatchlistCommentUpdateReceiver(uniqueFragmentId,
                watchlistUpdatesDelegate, {isResumed}, { updateWatchlistComment(isExternalUpdate = true)})

            // Registration here is undone by the two removeObserver calls in onDestroy.
            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_STATUS_UPDATE, watchlistUpdateBroadcastReceiver)
            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_COMMENT_UPDATE, watchlistCommentUpdateBroadcastReceiver)
        }
    }

    private fun setObservers() {
        // Observed with the fragment as lifecycle owner rather than the view, because this starts
        // in onCreate, before any view exists.
        viewModel.listings.observe(this, { (state, resource, message) ->
            snackbar?.dismiss()

            when (state) {
                StatefulResource.State.LOADING -> {
                    // Only the first page replaces the list with a lone progress row. Later pages
                    // keep the current rows while loading.
                    if (viewModel.page == 0)
                        adapter.updateRecyclerViewList(listOf("ProgressBarToken"))
                }
                StatefulResource.State.SUCCESS -> {
                    // Rebuilds the whole adapter list from the listings in the resource, wrapping
                    // each in ListingViewModel. For example, 3 listings with hasMoreData give 4
                    // items, the last being "ProgressBarToken".
                    val listings = mutableListOf<Any>()
                    val list = resource?.data?.listings ?: listOf()

                    for (l in list)
                        listings.add(ListingViewModel(l))

                    if (viewModel.hasMoreData) {
                        listings.add("ProgressBarToken")
                    }
                    adapter.updateRecyclerViewList(listings)

                    // Stops the swipe-refresh spinner once data arrives, whether a refresh or
                    // paging started the load.
                    val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
                    swipeContainer.isRefreshing = false
                }
                // All three error states stop the refresh spinner and show the message in a long
                // snackbar. No snackbar appears when the message is null.
                StatefulResource.State.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                    snackbar = message?.let {
                        Snackbar.make(requireView().findViewById(R.id.recycler_view), it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                    snackbar = message?.let {
                        Snackbar.make(requireView().findViewById(R.id.recycler_view), it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                    snackbar = message?.let {
                        Snackbar.make(requireView().findViewById(R.id.recycler_view), it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        })

        // Success defers to updateWatchlistStatus, which takes the removal the delegate recorded.
        // Any other non-loading state only shows the message.
        viewModel.removeResponse.observe(this, { (state, _, message) ->
            //Show remove error snackbar here
            when (state) {
                StatefulResource.State.LOADING -> {
                    // Loading
                }
                StatefulResource.State.SUCCESS -> {
                    // Removal of listing was successful
                    updateWatchlistStatus()
                }
                else -> {
                    snackbar = message?.let {
                        Snackbar.make(requireView().findViewById(R.id.recycler_view), it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        })
    }

    private fun updateWatchlistStatus(isExternalUpdate: Boolean = false) {
        // Does nothing unless the delegate holds a pending status update for this fragment's id.
        watchlistUpdatesDelegate?.pendingWatchlistStatusUpdate(uniqueFragmentId)?.let {
            val listingId = it.listingId
            val isOnWatchList = it.isOnWatchlist
            // The view model drops the listing at once. The adapter update and broadcast are
            // posted to the main thread, because receivers can also call this.
            viewModel.listingRemoved(listingId)
            executeOnMainThread {
                adapter.itemRemoved(listingId)
                if(!isExternalUpdate) {
                    // Only changes made here are broadcast, so an update received from elsewhere
                    // is not echoed back. The broadcast is skipped if the fragment has no context
                    // by the time the block runs.
                    BroadcastReceiverHelper.notifyWatchlistStatusUpdate(
                        context ?: return@executeOnMainThread,
                        listingId,
                        isOnWatchList,
                        uniqueFragmentId
                    )
                }
            }
        }
    }

    private fun updateWatchlistComment(isExternalUpdate: Boolean = false) {
        // Mirrors updateWatchlistStatus for comments: it takes the pending comment for this
        // fragment's id, stores it in the view model, refreshes the row on the main thread and
        // broadcasts only local edits.
        watchlistUpdatesDelegate?.pendingWatchlistCommentUpdate(uniqueFragmentId)?.let {
            val listingId = it.listingId
            val comment = it.comment
            viewModel.updateWatchlistComment(listingId, comment)
            executeOnMainThread {
                adapter.updateListingWatchlistComment(listingId, comment)
                if(!isExternalUpdate) {
                    BroadcastReceiverHelper.notifyWatchlistCommentUpdate(
                        context ?: return@executeOnMainThread,
                        listingId,
                        comment,
                        uniqueFragmentId
                    )
                }
            }
        }
    }

    /**
     * Maps isAttachment to the analytics listing type: true gives Attachment, false gives Listing.
     */
    fun ListingModel.listingType(): FirebaseEventHelper.ListingType =
        when (isAttachment) {
            true -> FirebaseEventHelper.ListingType.Attachment
            false -> FirebaseEventHelper.ListingType.Listing
        }

    fun displayContactUsOptions(listing: ListingModel){
        // Collects one runnable per contact channel the listing allows, keyed by its label. How
        // many were collected decides between showing the sheet and acting directly.
        val optionsList = Hashtable<String, Runnable?>()
        if(listing.showCheckAvailability){
            optionsList["Check Availability"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listing.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listing), MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
        }
        if(listing.showSAM){
            optionsList["Email Seller"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listing.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listing), MessageArgumentKeys.MessageType.key to MessageType.EMAIL)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
        }
        if(listing.showVideoChat){
            optionsList["Video Chat"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listing.listingType())
                val args = mapOf(MessageArgumentKeys.Listing.key to SerializableListingModel(listing), MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT)
                setNavigationArguments(args)
                findNavController().navigate(WatchListFragmentDirections.watchlistTabNavigationActionSendAMessageFragment())
            }
        }
        val fbMessengerURL = listing.fBMessengerURL
        if (!fbMessengerURL.isNullOrEmpty()) {
            val fbPhoneNumber= fbMessengerURL.replace("https://m.me/", "")
            optionsList["Messenger"] = Runnable {
                viewModel.logPhoneClick(listing.listingID, fbPhoneNumber, "Facebook Messaging")
                val fbIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fbMessengerURL))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listing.listingType())
                startActivity(fbIntent)
            }
        }
        val whatsAppURL = listing.whatsAppURL
        if (!whatsAppURL.isNullOrEmpty()) {
            val whatsAppPhoneNumber= whatsAppURL
                .replace("https://wa.me/", "+")
                .replaceAfterLast('?', "")
                .replace("?", "")
            optionsList["WhatsApp"] = Runnable {
                viewModel.logPhoneClick(listing.listingID, whatsAppPhoneNumber, "WhatsApp Text Phone")
                val whatsAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppURL))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listing.listingType())
                startActivity(whatsAppIntent)
            }
        }

        // With no options nothing happens. With two or more, a bottom sheet gets each runnable,
        // and channels the listing lacks are passed as null.
        if(optionsList.isNotEmpty()){
            if(optionsList.size > 1){
                val contactUsBottomSheetDialog = ContactUsBottomSheetDialog()
                contactUsBottomSheetDialog.runnableCheckAvailability = optionsList["Check Availability"]
                contactUsBottomSheetDialog.runnableEmailSeller = optionsList["Email Seller"]
                contactUsBottomSheetDialog.runnableVideoChat = optionsList["Video Chat"]
                contactUsBottomSheetDialog.runnableWhatsApp = optionsList["WhatsApp"]
                contactUsBottomSheetDialog.runnableFacebookMessenger = optionsList["Messenger"]
                contactUsBottomSheetDialog.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
            } else if (optionsList.size == 1) {
                // With exactly one option, its runnable runs at once with no sheet. Any key order
                // works, since there is only one key.
                val keys = optionsList.keys.toTypedArray()
                val onlyOption = optionsList[keys[0]]
                if(onlyOption != null)
                    onlyOption.run()
            }
        }
    }

    /**
     * Reads year, manufacturer and model from the entry at index in the latest listings value and
     * joins them with spaces.
     */
    private fun getYearMakeModel(index: Int): String {
        val year = viewModel.listings.value?.resource?.data?.listings?.get(index)?.year
        val manufacturer = viewModel.listings.value?.resource?.data?.listings?.get(index)?.manufacturer
        val model = viewModel.listings.value?.resource?.data?.listings?.get(index)?.model
        return "$year $manufacturer $model"
    }

    /**
     * Joins year, manufacturer, model and website URL after a fixed question prefix, for use as
     * the SMS body.
     */
    fun getTextMessageBody(listing: ListingModel): String? {
        return ("I have a question about the " + listing.year + " " + listing.manufacturer + " " + listing.model + " " + listing.websiteURL)
    }

    /**
     * Opens the URL in a custom tab with the primary colour toolbar, a "Done" close icon drawn by
     * MainActivity, a share item and the same zoom animations for entering and exiting.
     */
    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        val activity = activity as MainActivity?
        builder.setCloseButtonIcon(activity!!.textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(
            requireContext(),
            R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        builder.setExitAnimations(
            requireContext(),
            R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }
}

/*
 * Shows one listing's detail page. It reads the listing id and display settings handed over
 * through NavigationArgumentsFactory and asks the view model for details. When a successful,
 * active result arrives it runs addDetails, a fixed sequence of set methods that fill or hide each
 * section of fragment_details from viewModel.details. Observers are attached in onResume and
 * removed in onPause, while the two watchlist broadcast receivers live from onCreate to onDestroy
 * and, with the activity's WatchlistUpdatesDelegate, keep the save icon and comment in step with
 * other screens. Each route to the message screen stores its arguments with
 * NavigationArgumentsFactory before navigating.
 */
package com.tallenix.tradesites.ui.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Badge
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.broadcastreceiver.SABroadcastReceiver
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.helpers.BroadcastReceiverHelper
import com.tallenix.tradesites.helpers.PrivacyPolicyHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.DetailsSpecSectionAdapter
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.PriceGroupAdapter
import com.tallenix.tradesites.ui.view.WidgetAdapter
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialog
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.tallenix.tradesites.ui.view.layoutmanager.GridSpacingItemDecoration
import com.tallenix.tradesites.ui.view.shared.WatchlistCommentView
import com.tallenix.tradesites.ui.view.videogallery.VideoGalleryDialog
import java.util.Hashtable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_details.*

/**
 * Displays a detail page for a product
 */
class DetailsFragment() : BaseFragment(), MenuShareButtonDelegate {

    // Created lazily through the base class's factory; the viewModel property at the end of the
    // class exposes its value through the DetailsFragmentViewModel interface.
    private val viewModelDelegate = viewModels<DetailsFragmentViewModelImpl> { factory }

    // Set to true by openBrowser and cleared again in onResume when the fragment comes back; no
    // other code in this class reads it.
    private var customChromeTabOpen = false
    // Taken from the navigation arguments and invoked with the NavController when the loaded
    // listing is not active. When it is null, an inactive listing leaves the page as it is.
    private var expiredListingFallback: ((NavController) -> Unit)? = null
    // Set when the share chooser is launched, so the onPause that the chooser causes keeps this
    // fragment as the activity's share delegate; onResume resets it.
    private var shareMenuOpen = false
    // Holds the last snackbar built from an error response; each new error replaces it, so only
    // the newest one is kept.
    private var snackbar: Snackbar? = null

    // Email subscription and privacy-policy state loaded in setupDetailsFragment. The send-message
    // flow changes its acceptance and statement visibility, and clearSendMessageForm applies it to
    // the check boxes again.
    private var emailSubAndAcknowledgement = EmailSubAndAcknowledgementModel()

    // True after each view creation. setSAM fills the message form from saved values only while
    // this is true, and clears it once the form is shown, so later detail deliveries don't
    // overwrite what the user typed.
    private var updateSAMFields = false

    //region AppReview, Environment, Encrypted Shared Prefs
    @Inject
    lateinit var appReviewService: AppReviewService

    // Source of the name, email, phone and postal code prefilled into the message form by setSAM.
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    @Inject
    lateinit var environmentProvider: EnvironmentProvider
    //endregion

    //region Watchlist
    private lateinit var watchlistStatusUpdateBroadcastReceiver: SABroadcastReceiver
    // Both receivers are built and registered in setWatchlistComponents during onCreate and
    // unregistered in onDestroy.
    private lateinit var watchlistCommentUpdateBroadcastReceiver: SABroadcastReceiver
    // The hosting activity, taken only when it implements the interface; it is asked for the
    // pending watchlist status and comment updates for this fragment's uniqueFragmentId.
    internal lateinit var watchlistUpdatesDelegate: WatchlistUpdatesDelegate
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receivers are set up here rather than in onViewCreated, so there is one pair per
        // fragment instance and not one per created view.
        setWatchlistComponents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the early return, so a recreated view, such as one shown again after coming
        // back to this page, gets its message form prefilled again.
        updateSAMFields = true

        // Arguments are read only once per fragment; when they are already initialized, the values
        // set on the view model earlier are kept.
        if (navigationArgumentsInitialized()) {
            return
        }

        // Pulls the shared argument map that the previous screen stored with
        // setNavigationArguments. Missing keys fall back to 0, an empty string or null.
        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
        viewModel.listingId = navigationArguments.getOrDefault(DetailsArgumentKeys.ListingId.key, 0L) as Long
        viewModel.displayGroup = navigationArguments.getOrDefault(DetailsArgumentKeys.DisplayGroup.key, "") as String
        viewModel.listingHeader = (navigationArguments as Map<String, Any?>).getOrDefault(DetailsArgumentKeys.ListingHeader.key, null) as ListingHeader?
        viewModel.quickFindCode = navigationArguments.getOrDefault(DetailsArgumentKeys.QuickFindCode.key, "") as String
        // The fallback is an optional lambda carried in the map; a missing key yields null.
        expiredListingFallback = navigationArguments[DetailsArgumentKeys.ExpiredListingFallback.key] as ((NavController) -> Unit)?
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the tap and scroll listeners and the email-subscription lookup
        // are set up again after returning from another screen.
        setupDetailsFragment()
    }

    override fun onResume() {
        super.onResume()
        // A view event is logged on every resume, including returns from the browser, the dialer
        // or the message screen.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Details)

        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }

        shareMenuOpen = false
        (activity as MainActivity).menuShareButtonDelegate = this
        // Observers are attached before getDetails, so the loading and result states emitted by
        // the request reach the page.
        setObservers()
        getDetails()
        // Both receivers are also triggered on every resume, after the observers are in place and
        // details have been requested.
        watchlistStatusUpdateBroadcastReceiver.onAction()
        watchlistCommentUpdateBroadcastReceiver.onAction()
    }

    override fun onPause() {
        super.onPause()
        // While the share chooser is open the delegate stays registered; otherwise it is dropped,
        // so a paused fragment no longer handles the share button.
        if (!shareMenuOpen) {
            (activity as MainActivity).menuShareButtonDelegate = null
        }
        // Mirrors setObservers in onResume. Each resume adds new observer lambdas, so without this
        // removal a second observer would stack on the same LiveData.
        removeObservers()
        viewModel.resetLiveData()
    }

    /**
     * Unregisters the two receivers added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenterService.removeObserver(context, watchlistStatusUpdateBroadcastReceiver)
        NotificationCenterService.removeObserver(context, watchlistCommentUpdateBroadcastReceiver)
    }

    //region Details Fragment Setup
    private fun setupDetailsFragment() {
        // Tapping the page background hides the keyboard; the id check leaves the message field
        // alone.
        requireView().findViewById<LinearLayout>(tallenix.machinery.app.R.id.layout_fragment_details)
            .setOnClickListener { view: View ->
                if(view.id != tallenix.machinery.app.R.id.edit_text_message){
                    hideKeyboard(view)
                }
            }

        // The scroll listener comes from BaseFragment and is set again on every start.
        view!!.findViewById<NestedScrollView>(R.id.details_nested_scroll_view).setOnScrollChangeListener(
            onTopBannerAdScrollChangeListener
        )

        // Gives the view model a way to resolve string resources through the fragment.
        viewModel.getResString = { resId: Int -> getResString(resId) }

        // The callback stores the returned model and applies it to the two check boxes; both
        // happen each time the fragment starts.
        viewModel.getEmailSubAndAcknowledgement {
            emailSubAndAcknowledgement = it
            updateCheckBoxes(it)
        }
    }

    private fun setWatchlistComponents() {
        if (activity is WatchlistUpdatesDelegate) {
            watchlistUpdatesDelegate = activity as WatchlistUpdatesDelegate

            // Each receiver gets this fragment's id, the delegate, a check of whether the fragment
            // is resumed, and the action to run. That action reads the pending status or comment
            // again with isExternalUpdate set to true.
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

            // Status and comment updates are registered under separate notification types, each
            // with its own receiver.
            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_STATUS_UPDATE, watchlistStatusUpdateBroadcastReceiver)
            NotificationCenterService.addObserver(context, NotificationType.WATCHLIST_COMMENT_UPDATE, watchlistCommentUpdateBroadcastReceiver)
        }
    }
    //endregion

    private fun setObservers() {
        // LiveData delivers its current value as soon as a started owner observes it, so a page
        // that already holds details is rebuilt from them on each resume.
        viewModel.details.observe(this) { statefulDetails ->
            when (statefulDetails.state) {
                StatefulResource.State.SUCCESS -> {
                    if (statefulDetails.data != null) {
                        // Inactive listings are not shown; control passes to the fallback, and the
                        // loading indicator is not hidden in that branch.
                        if (statefulDetails.data?.isActive == true) {
                            addDetails()
                            layout_fragment_details.visibility = View.VISIBLE
                            activity_indicator.visibility = View.GONE
                        } else {
                            // The listing is no longer active
                            expiredListingFallback?.invoke(findNavController())
                        }
                    }
                }

                StatefulResource.State.LOADING -> {
                    layout_fragment_details.visibility = View.GONE
                    activity_indicator.visibility = View.VISIBLE
                }

                else -> {
                    // Any other state is treated as an error: the indicator is hidden, and a
                    // snackbar is shown only when the resource carries a message.
                    activity_indicator.visibility = View.GONE
                    snackbar = statefulDetails.message?.let {
                        Snackbar.make(layout_fragment_details, it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }
        // On success the pending status is read from the delegate and applied. On failure the
        // in-progress mark on the save icon is cleared and the message, if any, is shown. LOADING
        // does nothing.
        viewModel.addResponse.observe(this) { response ->
            when (response.state) {
                StatefulResource.State.SUCCESS -> {
                    updateWatchlistStatus()
                }

                StatefulResource.State.LOADING -> {
                }

                else -> {
                    // The click handler set isSelected to mark the request as in progress; a
                    // failure undoes that.
                    image_watchlist.isSelected = false
                    snackbar = response.message?.let { message ->
                        Snackbar.make(layout_fragment_details, message, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }
        // Handled exactly like addResponse.
        viewModel.removeResponse.observe(this) { response ->
            when (response.state) {
                StatefulResource.State.SUCCESS -> {
                    updateWatchlistStatus()
                }

                StatefulResource.State.LOADING -> {
                }

                else -> {
                    image_watchlist.isSelected = false
                    snackbar = response.message?.let { message ->
                        Snackbar.make(layout_fragment_details, message, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }

        // Drives the message form's submit button: LOADING shows the spinner, and both success and
        // failure restore the button.
        viewModel.sendAMessageResponse.observe(this) { sendAMessageResponse ->
            when (sendAMessageResponse.state) {
                StatefulResource.State.SUCCESS -> {
                    val successDialog: MessageDialog? = this@DetailsFragment.context?.let {
                        MessageDialog(
                            it,
                            getString(R.string.success),
                            getString(R.string.message_successfully_sent)
                        )
                    }
                    successDialog?.show()
                    // Once the policy box was checked for a sent message, the statement is marked
                    // hidden for later forms.
                    emailSubAndAcknowledgement.privacyPolicyStatementVisible =
                        !check_box_details_privacy_policy.isChecked

                    toggleSAMLoadingStatus(false)
                    // Order matters here: the visibility flag is updated before
                    // clearSendMessageForm applies the model again. If the box was checked,
                    // privacyPolicyStatementVisible becomes false and the privacy section is
                    // hidden. If it was unchecked, the flag stays true and the section stays
                    // visible.
                    clearSendMessageForm()
                }

                StatefulResource.State.LOADING -> {
                    toggleSAMLoadingStatus(true)
                }

                else -> {
                    // The message is used here as a string resource id; without one, a generic
                    // error string is shown.
                    val errorStringRes =
                        sendAMessageResponse.message ?: R.string.stateful_resource_issue_else
                    val errorDialog: MessageDialog? = this@DetailsFragment.context?.let {
                        MessageDialog(it, getString(R.string.error), getString(errorStringRes))
                    }
                    errorDialog?.show()

                    toggleSAMLoadingStatus(false)
                }
            }
        }
    }

    private fun removeObservers() {
        viewModel.details.removeObservers(this)
        viewModel.addResponse.removeObservers(this)
        viewModel.removeResponse.removeObservers(this)
        viewModel.sendAMessageResponse.removeObservers(this)
    }

    // Applies the model to the form's check boxes. Sections are only ever hidden here and never
    // shown again, so once hidden they stay hidden for this view.
    private fun updateCheckBoxes(emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel) {

        check_box_details_weekly_update.text = emailSubAndAcknowledgement.emailSubtext
        check_box_details_weekly_update.isChecked =
            emailSubAndAcknowledgement.subscribeToWeeklyUpdate

        // Runs after the saved choice is set, so when its callback arrives the view model's
        // postal-code and country rule can override the saved subscription choice.
        updateWeeklyUpdatesCheckBox()

        if (!emailSubAndAcknowledgement.weeklyUpdateVisible) {
            check_box_details_weekly_update.visibility = View.GONE
        }

        // The privacy text becomes a spannable whose link opens the privacy URL.
        // LinkMovementMethod is needed for that link span to receive taps inside the check box.
        check_box_details_privacy_policy.text =
            PrivacyPolicyHelper.createPrivacyPolicySpannableText(
                requireContext(),
                emailSubAndAcknowledgement.privacyPolicyText
            ) {
                navigateToURL(getResString(R.string.privacy_url))
            }
        check_box_details_privacy_policy.movementMethod = LinkMovementMethod.getInstance()
        check_box_details_privacy_policy.isChecked =
            emailSubAndAcknowledgement.privacyPolicyAccepted

        if (!emailSubAndAcknowledgement.privacyPolicyStatementVisible) {
            rl_details_privacy_policy.visibility = View.GONE
        }
    }

    // Asks the view model whether weekly updates should be pre-checked for the typed postal code
    // and the country of the first configured locale. The country is empty when there is no
    // context. The box is then set from the callback's answer.
    private fun updateWeeklyUpdatesCheckBox() {
        viewModel.shouldPreCheckWeeklyUpdates(
            edit_text_postal.text.toString(),
            context?.resources?.configuration?.locales?.get(0)?.country ?: ""
        ) { shouldPreCheckWeeklyUpdates ->
            check_box_details_weekly_update.isChecked = shouldPreCheckWeeklyUpdates
        }
    }

    private fun getDetails() {
        // Requests details only when nothing with data is held yet, so returning to the page
        // reuses a loaded listing instead of fetching it again.
        if (viewModel.details.value == null || !viewModel.details.value!!.hasData()) {
            viewModel.getDetails()
        }
    }

    // Every step reads viewModel.details again rather than taking the data as a parameter, so all
    // of them expect a successful value to be present. This runs on every SUCCESS delivery,
    // including the replay after each resume.
    private fun addDetails() {
        setDisplayGroup()
        setImage()
        setGalleryButtons()
        setWatchlistViews()
        setButtons()
        setTitle()
        setPrice()
        setWholesalePrice()
        setPreAuctionTime()
        setRentalLease()
        setBuyNowButton()
        setPriceGroups()
        setDealer()
        setMachineLocation()
        setSpecs()
        setDescription()
        // The form is prefilled only while updateSAMFields is still true, that is, on the first
        // bind after a view is created or while the form stays hidden.
        if (updateSAMFields) {
            setSAM()
        }
        setBuyersPremium()
        setAuctionInfo()
        setMakeAnOffer()
    }

    // The header comes from the navigation arguments, not from the fetched details. Its colors go
    // through Color.parseColor, which throws IllegalArgumentException for strings it cannot read,
    // so backgroundColor and textColor must be valid color strings.
    private fun setDisplayGroup() {
        val listingHeader = viewModel.listingHeader
        if (listingHeader != null) {
            layout_display_group.visibility = View.VISIBLE
            text_display_group_label.text = listingHeader.displayText.toUpperCase()
            text_display_group_label.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))
            text_display_group_label.setTextColor(Color.parseColor(listingHeader.textColor))
            layout_display_group.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))
            // With an empty URL the icon is hidden. Otherwise it becomes visible only after
            // Picasso loads it, and a failed load leaves its visibility unchanged.
            if (listingHeader.imageURL.isEmpty()) {
                image_display_group_icon.visibility = View.GONE
            } else {
                Picasso.get()
                    .load(listingHeader.imageURL)
                    .priority(Picasso.Priority.LOW)
                    .into(image_display_group_icon, object : Callback {
                        override fun onSuccess() {
                            image_display_group_icon.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {}
                    })
            }
        } else {
            layout_display_group.visibility = View.GONE
        }
    }

    private fun setImage() {
        // A missing or empty picture list shows the placeholder drawable centered inside the view
        // instead of cropped.
        if (viewModel.details.value?.resource?.data?.pictureUrlList.isNullOrEmpty()) {
            image_loading.visibility = View.GONE
            image_main_photo.setImageResource(R.drawable.missing_photo)
            image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            // Only the first picture is loaded for the header. fit and centerCrop scale it to the
            // view, the missing-photo drawable is used on error, and ImageLoadCallback receives
            // the fragment.
            Picasso.get().load(viewModel.details.value?.resource?.data?.pictureUrlList?.get(0)
                ?: "")
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.missing_photo)
                .into(image_main_photo, ImageLoadCallback(this))
        }
    }

    // Shows the warranty badge when the details list one; badges must be non-null here.
    private fun addWarrantyBadgePhoto() {

        val badgeList = viewModel.details.value?.resource?.data?.badges!!
        var warrantyBadge: Badge? = null
        // The loop does not stop at the first match, so when several Warranty badges exist the
        // last one is shown.
        for (b in badgeList) {
            if (b.badgeType == "Warranty") {
                warrantyBadge = b
            }
        }

        if (warrantyBadge != null) {
            view!!.findViewById<RelativeLayout>(R.id.warranty_badge_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.warranty_text_view).text = warrantyBadge.badgeText
            // When a warranty badge is present, the CPO badge layout gets 50 pixels of left
            // padding.
            view!!.findViewById<RelativeLayout>(R.id.cpo_badge_layout).setPadding(50, 0, 0, 0)

            if (!warrantyBadge.imageUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(warrantyBadge.imageUrl)
                    .fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(view!!.findViewById<ImageButton>(R.id.button_warranty_badge), object : Callback {
                        override fun onSuccess() {}

                        // On a failed load the placeholder is set again and the scale type is
                        // switched to CENTER_INSIDE, so the placeholder shows whole.
                        override fun onError(e: Exception?) {
                            view!!.findViewById<ImageButton>(R.id.button_warranty_badge).setImageResource(R.drawable.missing_photo)
                            view!!.findViewById<ImageButton>(R.id.button_warranty_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
            } else {
                view!!.findViewById<ImageButton>(R.id.button_warranty_badge).setImageResource(R.drawable.missing_photo)
                view!!.findViewById<ImageButton>(R.id.button_warranty_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    // Same lookup for a CPO badge: the last CPO badge wins, badges must be non-null, and no
    // padding is changed here.
    private fun addCPOBadgePhoto() {

        val badgeList = viewModel.details.value?.resource?.data?.badges!!
        var cpoBadge: Badge? = null
        for (b in badgeList) {
            if (b.badgeType == "CPO") {
                cpoBadge = b
            }
        }

        if (cpoBadge != null) {
            view!!.findViewById<RelativeLayout>(R.id.cpo_badge_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.cpo_text_view).text = cpoBadge.badgeText

            if (!cpoBadge.imageUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(cpoBadge.imageUrl)
                    .fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(view!!.findViewById<ImageView>(R.id.cpo_badge), object : Callback {
                        override fun onSuccess() {}

                        override fun onError(e: Exception?) {
                            view!!.findViewById<ImageView>(R.id.cpo_badge).setImageResource(R.drawable.missing_photo)
                            view!!.findViewById<ImageView>(R.id.cpo_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
            } else {
                view!!.findViewById<ImageView>(R.id.cpo_badge).setImageResource(R.drawable.missing_photo)
                view!!.findViewById<ImageView>(R.id.cpo_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    // Maps the listing to an analytics type: Attachment only when isAttachment is true, otherwise
    // Listing, including when no details are loaded.
    internal fun listingType(): FirebaseEventHelper.ListingType {
        val isAttachment = viewModel.details.value?.resource?.data?.isAttachment == true
        if (isAttachment) {
            return FirebaseEventHelper.ListingType.Attachment
        } else {
            return FirebaseEventHelper.ListingType.Listing
        }
    }

    // A count of zero or null hides the matching gallery button; otherwise the count is shown. The
    // video button checks its count again at click time. No click listener for the image button is
    // set here.
    private fun setGalleryButtons() {
        if ((viewModel.details.value?.resource?.data?.pictureCount ?: 0) > 0) {
            view!!.findViewById<RelativeLayout>(R.id.button_image_gallery).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.text_images_count).text =
                (viewModel.details.value?.resource?.data?.pictureCount ?: 0).toString()
        } else {
            view!!.findViewById<RelativeLayout>(R.id.button_image_gallery).visibility = View.GONE
        }

        if ((viewModel.details.value?.resource?.data?.videoCount ?: 0) > 0) {
            view!!.findViewById<RelativeLayout>(R.id.button_video_gallery).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.text_video_count).text =
                (viewModel.details.value?.resource?.data?.videoCount ?: 0).toString()
        } else {
            view!!.findViewById<RelativeLayout>(R.id.button_video_gallery).visibility = View.GONE
        }

        view!!.findViewById<RelativeLayout>(R.id.button_video_gallery).setOnClickListener {
            if ((viewModel.details.value?.resource?.data?.videoCount ?: 0) > 0) {
                openVideoGallery()
            }
        }
    }

    // Icon and comment visibility follow isOnWatchList, and missing details count as not saved.
    // The comment text is set either way, and is empty when there is none.
    private fun setWatchlistViews() {
        val data = viewModel.details.value?.resource?.data

        if (data?.isOnWatchList != true) {
            view!!.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_unsaved)
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_saved)
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.VISIBLE
        }

        view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment)
            .setComment(viewModel.details.value?.resource?.data?.watchlistComment ?: "")

        // Auction results cannot be added to the watchlist
        if(viewModel.details.value?.resource?.data?.isAuctionResult == true) {
            view!!.findViewById<RelativeLayout>(R.id.button_watchlist).visibility = View.GONE
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
        }

        // A logged-in user toggles the state. The icon is marked selected while the request runs,
        // the delegate is told the intended new state for this listing, and then the view model
        // call is made; the addResponse and removeResponse observers finish the job. Anyone else
        // is sent to login. An app-review action is recorded in both cases.
        view!!.findViewById<RelativeLayout>(R.id.button_watchlist).setOnClickListener {
            if ((activity as MainActivity).loggedIn() == true) {
                view!!.findViewById<ImageView>(R.id.image_watchlist).isSelected = true

                // A missing id becomes 0.
                val listingID: Long = viewModel.details.value?.resource?.data?.listingID ?: 0L

                if (viewModel.details.value?.resource?.data?.isOnWatchList == true) {
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, false)
                    viewModel.removeFromWatchList(listingID)
                } else {
                    // Only adding is logged as a Watchlist event.
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Watchlist, listingType())
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, true)
                    viewModel.addToWatchList(listingID)
                }
            } else {
                findNavController().navigate(R.id.dest_login)
            }

            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }

        view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).setOnClickListener {
            showWatchlistCommentDialog()
        }
    }

    private fun setTitle() {
        val title = view!!.findViewById<TextView>(R.id.text_view_details_title)
        title.text = viewModel.details.value?.resource?.data?.listingTitle
    }

    private fun setPrice() {
        // A non-empty auction bid price replaces the normal price block entirely; the retail and
        // MSRP views are then not touched.
        if (viewModel.details.value?.resource?.data?.auctionInformation != null &&
            viewModel.details.value?.resource?.data?.auctionInformation!!.bidPriceString.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.price_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bid_price_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bid_price_value).text = viewModel.details.value?.resource?.data?.auctionInformation!!.bidPriceString
        } else {
            requireView().findViewById<LinearLayout>(R.id.price_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.bid_price_layout).visibility = View.GONE

            // The retail price is hidden when it is missing or empty.
            if (viewModel.details.value?.resource?.data?.retailPriceString ?: "" != "") {
            requireView().findViewById<TextView>(R.id.text_view_price).text =
                viewModel.details.value?.resource?.data?.retailPriceString
            } else {
                requireView().findViewById<TextView>(R.id.text_view_price ).visibility = View.GONE
            }

            val msrpPriceString = viewModel.details.value?.resource?.data?.msrpPriceString

            if (msrpPriceString.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility =
                    View.GONE
            } else {
                // The MSRP string is split on single spaces. The first piece becomes the label and
                // the second the struck-through amount; any further pieces are dropped. For
                // example "MSRP 45,000" gives the label "MSRP" and the price "45,000". A string
                // with no space gives the whole string as the label and an empty price.
                val msrpPriceStringArray =
                    viewModel.details.value?.resource?.data?.msrpPriceString!!.split(" ")

                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).text =
                    if (msrpPriceStringArray.isNotEmpty()) msrpPriceStringArray[0] else ""


                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).text =
                    if (msrpPriceStringArray.size > 1) msrpPriceStringArray[1] else ""
                // Combining the strike-through flag with or keeps the other paint flags and does
                // no harm when repeated on later binds.
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags =
                    requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    private fun setWholesalePrice() {
        // The wholesale block needs showWholeSale to be true and a non-empty price string;
        // otherwise it is hidden.
        if (viewModel.details.value?.resource?.data != null && viewModel.details.value?.resource?.data!!.showWholeSale &&
            !viewModel.details.value?.resource?.data?.wholeSalePriceString.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wholesale_price_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.wholesale_price_value).text =
                viewModel.details.value?.resource?.data?.wholeSalePriceString
        } else {
            requireView().findViewById<LinearLayout>(R.id.wholesale_price_layout).visibility =
                View.GONE
        }
    }

    private fun setPreAuctionTime() {
        // The pre-auction block is shown whenever preAuctionTime exists, and its two labels are
        // shown as given.
        if (viewModel.details.value?.resource?.data?.preAuctionTime == null
        ) {
            requireView().findViewById<LinearLayout>(R.id.pre_at_layout).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.pre_at_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_pre_at_date).text =
                viewModel.details.value?.resource?.data?.preAuctionTime?.preAuctionTimeDateLabel
            requireView().findViewById<TextView>(R.id.tv_pre_at_price).text =
                viewModel.details.value?.resource?.data?.preAuctionTime?.preAuctionTimePriceLabel
        }
    }

    private fun setRentalLease() {
        // Picks the label and link from the rent and lease flags. When both flags are set the
        // rental link is used: "View Rental & Lease Prices" opens rentalUrlLink. With neither flag
        // the wrapper is hidden and the method returns early.
        var rentalLeaseUrl = ""

        if (viewModel.details.value?.resource?.data?.isForRent == true &&
            viewModel.details.value?.resource?.data?.isForLease == true
        ) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Rental & Lease Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
        } else if (viewModel.details.value?.resource?.data?.isForRent == true) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Rental Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
        } else if (viewModel.details.value?.resource?.data?.isForLease == true) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Lease Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.leaseUrlLink ?: ""
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.GONE
            return
        }

        // A label without a link stays visible but inert. Clicks are disabled and any earlier
        // listener is removed, because the same view may have been bound with a URL before.
        if (rentalLeaseUrl.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable =
                true
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper)
                .setOnClickListener { openBrowser(rentalLeaseUrl) }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable =
                false
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper)
                .setOnClickListener(null)
        }
    }

    private fun setBuyNowButton() {
        // A missing or empty URL hides the button. Otherwise only the listener is set, and
        // visibility is left as the layout or an earlier bind set it.
        val buyNowUrl = viewModel.details.value?.resource?.data?.buyNowURL ?: ""

        if (buyNowUrl.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.button_buy_now).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.button_buy_now)
                .setOnClickListener { openBrowser(buyNowUrl) }
        }
    }

    private fun setPriceGroups() {
        // Price groups go into a list that does not scroll on its own, so all rows are laid out
        // and move with the page's NestedScrollView. With no groups the recycler view is left
        // untouched.
        if (!viewModel.details.value?.resource?.data?.priceGroups.isNullOrEmpty()) {
            val layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            requireView().findViewById<RecyclerView>(
                R.id.price_group_recycler_view
            ).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(
                R.id.price_group_recycler_view
            ).adapter =
                PriceGroupAdapter(
                    viewModel.details.value?.resource?.data?.priceGroups!!
                )
        }
    }

    private fun setDealer() {
        val dealerLocation = viewModel.details.value?.resource?.data?.dealerLocation
        // Dealer name and location show only when a location exists and its shouldDisplayLocation
        // flag is true; otherwise both text views are hidden.
        if (dealerLocation != null && dealerLocation.shouldDisplayLocation) {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).text =
                dealerLocation.displayTitle
            requireView()
                .findViewById<TextView>(R.id.text_view_dealer_location).text =
                dealerLocation.formattedLocation
        } else {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).visibility =
                View.GONE
            requireView()
                .findViewById<TextView>(R.id.text_view_dealer_location).visibility =
                View.GONE
        }
    }

    private fun setMachineLocation() {
        val location = viewModel.details.value?.resource?.data?.machineLocation
        // Same rule for the machine location. When the location is not shown, the get-directions
        // link is hidden as well.
        if (location != null && location.shouldDisplayLocation) {
            requireView().findViewById<TextView>(R.id.text_view_machine_location).text = location.displayTitle
            requireView().findViewById<TextView>(R.id.text_view_machine_address).text =
                location.formattedLocation
        } else {
            requireView().findViewById<TextView>(R.id.text_view_machine_location).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.text_view_machine_address).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_get_directions).visibility =
                View.GONE
        }
    }

    // Sets up the action buttons. setCheckWarrantyButton places the warranty badge, with its
    // padding change, before addCPOBadgePhoto places the CPO badge.
    private fun setButtons() {
        setWidgets()
        setPhoneCallButton()
        setTextSellerButton()
        setExternalPopup()
        setCTAButton()
        setContactButtons()
        setCheckWarrantyButton()
        addCPOBadgePhoto()

        // Both taps hide the keyboard first; the seller-info button does nothing else here.
        requireView()
            .findViewById<LinearLayout>(R.id.layout_get_directions).setOnClickListener {
                hideKeyboard(it)
                getDirections()
            }

        requireView()
            .findViewById<TextView>(R.id.button_seller_info).setOnClickListener{ hideKeyboard(it) }
    }

    // Builds a one-line address from the listing's address, city, state, country and postal code,
    // skipping empty parts. Each part after a non-empty start is preceded by a comma. For example
    // address "1 Main St" and city "Lincoln" give "1 Main St, Lincoln". When the address line is
    // empty, the first part keeps its leading space, as in " Lincoln".
    private fun getDirections() {
        val details = viewModel.details.value?.resource?.data
        var addressString = details?.listingAddress1.takeUnless { it.isNullOrEmpty() } ?: ""

        details?.listingCity?.takeUnless { it.isNullOrEmpty() }?.let { city ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $city"
        }

        details?.listingFullState?.takeUnless { it.isNullOrEmpty() }?.let { state ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $state"
        }

        details?.listingCountry?.takeUnless { it.isNullOrEmpty() }?.let { country ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $country"
        }

        details?.listingPostalCode?.takeUnless { it.isNullOrEmpty() }?.let { postalCode ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $postalCode"
        }

        println("ANIBAL (Location) - $addressString")

        // No map is opened when every part is empty. Otherwise the address is percent-encoded with
        // Uri.encode and passed as the query of a maps web URL, opened with ACTION_VIEW.
        if ( addressString.isNotEmpty() ) {
            val geoUri = "http://maps.google.com/maps?q=loc:${Uri.encode(addressString)}"
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))

            firebaseEventHelper.log(FirebaseEventHelper.EventType.Directions, listingType())

            startActivity(mapIntent)
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    // Shows the widgets in a grid whose span count equals the number of widgets, so they all sit
    // in a single row. Tapping one logs its title and opens its widgetURL.
    private fun setWidgets() {
        val widgetsRecyclerView = requireView().findViewById<RecyclerView>(tallenix.machinery.app.R.id.widgets_recycler_view)
        val details = viewModel.details.value?.resource?.data
        if ( details?.widgets.isNullOrEmpty() ) {
            widgetsRecyclerView.visibility = View.GONE
        }
        else {
            widgetsRecyclerView.visibility = View.VISIBLE

            val widgetsAdapter = WidgetAdapter(details?.widgets ?: listOf()) {
                firebaseEventHelper.logWidgetClickEvent(it.title, FirebaseEventHelper.WidgetViewType.List)
                navigateToURL(it.widgetURL)
            }

            val widgetsLayoutManager = GridLayoutManager(activity, details?.widgets?.size ?: 0)

            // Don't add duplicates
            if (widgetsRecyclerView.itemDecorationCount < 1) {
                // Only the first bind adds the spacing decoration; later binds keep the one
                // already attached.
                widgetsRecyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        details?.widgets?.size ?: 0,
                        24,
                        false
                    )
                )
            }
            widgetsRecyclerView.layoutManager = widgetsLayoutManager
            widgetsRecyclerView.adapter = widgetsAdapter
        }
    }

    // With no retail phone number both call buttons are hidden. Otherwise both buttons open the
    // same bottom sheet showing the formatted number, and the sheet's action places the call.
    private fun setPhoneCallButton() {
        val details = viewModel.details.value?.resource?.data
        val retailPhoneNumber = details?.retailPhoneNumber
        if (retailPhoneNumber.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.button_phone).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.button_call).visibility =
                View.GONE
        }
        else {
            val retailFormattedPhoneNumber = details?.retailFormattedPhoneNumber ?: ""

            requireView().findViewById<TextView>(R.id.text_call_seller).text =
                retailFormattedPhoneNumber

            // ACTION_CALL dials straight away and needs the CALL_PHONE permission. When the
            // permission is not granted, or there is no context, it is requested with request code
            // 1 and no call is started from this run of the action.
            val phoneRunnable = Runnable {
                val uri = "tel:$retailPhoneNumber"
                val intent = Intent(Intent.ACTION_CALL).apply { data = Uri.parse(uri) }

                val context = context
                if (context != null && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(intent)
                } else
                    requestPermissions(
                        arrayOf(Manifest.permission.CALL_PHONE),
                        1
                    )
            }

            val phoneCallBottomSheetDialog =
                ActionBottomSheetDialog.create(
                    retailFormattedPhoneNumber,
                    runnable = phoneRunnable
                )

            // The number is shown with two leading spaces.
            requireView().findViewById<TextView>(
                R.id.text_phone_number_value
            ).text = "  $retailFormattedPhoneNumber"

            // Both buttons run the same steps: hide the keyboard, log the raw number as a Retail
            // Phone click, show the sheet, log a Call event and record an app-review action.
            requireView().findViewById<LinearLayout>(R.id.button_phone)
                .setOnClickListener {
                    hideKeyboard(it)
                    viewModel.logPhoneClick(
                        viewModel.listingId,
                        retailPhoneNumber,
                        phoneType = "Retail Phone"
                    )
                    phoneCallBottomSheetDialog.show(
                        parentFragmentManager,
                        ActionBottomSheetDialog.TAG
                    )
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
                    activity?.let { appReviewService.performedDetailsPageAction(it) }
                }

            requireView().findViewById<RelativeLayout>(R.id.button_call).setOnClickListener {
                hideKeyboard(it)
                viewModel.logPhoneClick(
                    viewModel.listingId,
                    retailPhoneNumber,
                    phoneType = "Retail Phone"
                )
                phoneCallBottomSheetDialog.show(
                    parentFragmentManager,
                    ActionBottomSheetDialog.TAG
                )
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
                activity?.let { appReviewService.performedDetailsPageAction(it) }
            }
        }
    }

    private fun setExternalPopup() {
        // The listener is attached only for a non-empty website URL, and the click reads the URL
        // again at that moment.
        viewModel.details.value?.resource?.data?.websiteURL?.let { url ->
            if (url.isNotEmpty()) {
                view?.findViewById<ImageView>(R.id.image_view_external_popup)?.setOnClickListener {
                    hideKeyboard(it)
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Website, listingType())

                    navigateToURL(viewModel.details.value?.resource?.data?.websiteURL ?: "")
                }
            }
        }
    }

    private fun setCTAButton() {
        // Returns without changes when no details are loaded.
        val details = viewModel.details.value?.resource?.data ?: return
        // The call to action counts as an auction for display groups "AT" and "BC" only when
        // isAuctionResult is false; a true value hides the button.
        val isAuction = if (listOf("AT","BC").contains(viewModel.displayGroup) && details.isAuctionResult == false) { true } else { false }
        if (isAuction) {
            val relativeLayout = view?.findViewById<RelativeLayout>(R.id.button_auction_cta)
            relativeLayout?.visibility = View.VISIBLE
            // The defaults are the clock icon, pubTextColor text, a primary background and "On
            // Auction". An auction held today switches to the gavel icon, a red background and
            // "Bid Now". The "BC" group then overrides the text and background colors but keeps
            // the icon and label, so BC today gives the gavel, black text, a yellow background and
            // "Bid Now".
            var icon = R.drawable.ic_clock_icon
            var themeColorText = R.color.pubTextColor
            var themeColorBg = R.color.colorPrimary
            val text = if (details.isAuctionOnToday) {
                icon = R.drawable.ic_gavel_icon
                themeColorBg = R.color.auctionTimeRed
                "Bid Now"
            } else {
                "On Auction"
            }

            if (viewModel.displayGroup == "BC") {
                themeColorText = R.color.black
                themeColorBg = R.color.equipmentFactsYellow
            }

            view?.findViewById<TextView>(R.id.text_auction_cta)?.let { auction ->
                auction.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                auction.compoundDrawableTintList = ColorStateList.valueOf(requireContext().getColor(themeColorText))
                auction.text = text
                auction.setTextColor(requireContext().getColor(themeColorText))
            }

            relativeLayout?.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(themeColorBg))

        } else {
            val relativeLayout = view?.findViewById<RelativeLayout>(R.id.button_auction_cta)
            relativeLayout?.visibility = View.GONE
        }

        // The click handler is attached whenever a website URL exists, whether or not the button
        // was made visible above.
        if (!details.websiteURL.isNullOrEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.button_auction_cta)?.setOnClickListener(CtaButtonClickListener(details, this))
        }
    }

    private fun setTextSellerButton() {
        val details = viewModel.details.value?.resource?.data
        // The text button appears only when texting the retail number is enabled. It shows the
        // formatted number but sends to the international-format number.
        if (details != null && details.isRetailPhoneNumberTextEnabled) {
            val button = view?.findViewById<RelativeLayout>(R.id.button_text_Seller)
            button?.visibility = View.VISIBLE

            val buttonTextView = view?.findViewById<TextView>(R.id.text_text_seller)
            buttonTextView?.text = viewModel.details.value?.resource?.data?.retailFormattedPhoneNumber ?: ""

            view?.findViewById<RelativeLayout>(R.id.button_text_Seller)?.setOnClickListener {
                val phoneNumber = viewModel.details.value?.resource?.data?.retailPhoneNumberInternationalFormat
                viewModel.logPhoneClick(viewModel.listingId, phoneNumber ?: "", "Retail Text Phone")
                // An sms: URI with ACTION_VIEW opens a messaging app, and sms_body prefills the
                // text from getTextMessageBody. The details must be non-null at click time.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:${phoneNumber ?: ""}"))
                intent.putExtra("sms_body", getTextMessageBody(viewModel.details.value?.resource?.data!!))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, listingType())
                startActivity(intent)
            }
        } else {
            val button = view?.findViewById<RelativeLayout>(R.id.button_text_Seller)
            button?.visibility = View.GONE
        }
    }

    // Attaches a click listener to each contact button first, then hides all five and shows a
    // subset based on how many actions exist in total.
    private fun setContactButtons() {
        view?.findViewById<RelativeLayout>(R.id.button_contact_us)?.setOnClickListener {
            displayContactUsOptions()
        }

        view?.findViewById<RelativeLayout>(R.id.button_availability)?.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
            // The message screen's arguments go through NavigationArgumentsFactory, so they must
            // be stored before navigate is called.
            val action = DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment()
            val details = viewModel.details.value?.resource?.data!!
            val serialzableDetails = SerializableDetailsModel(details)
            NavigationArgumentsFactory.setNavigationArguments(mapOf(
                NavigationArgumentsFactory.MessageArgumentKeys.Details.key to serialzableDetails,
                NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY))
            findNavController().navigate(action)
            activity?.let{ appReviewService.performedDetailsPageAction(it) }
        }

        view?.findViewById<RelativeLayout>(R.id.button_fb_messenger)?.setOnClickListener {
            val url = viewModel.details.value?.resource?.data?.fbMessengerURL
            // Whatever follows the Messenger link prefix is logged in the phone-number field.
            val phoneNumber = (url ?: "").replace("https://m.me/", "")
            viewModel.logPhoneClick(viewModel.listingId, phoneNumber, "Facebook Messaging")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listingType())
            startActivity(intent)
        }

        view?.findViewById<RelativeLayout>(R.id.button_whats_app)?.setOnClickListener {
            val url = viewModel.details.value?.resource?.data?.whatsAppURL
            // Turns the link into "+<number>" by dropping the query part
            val processedPhoneNumber = (url ?: "").replace("https://wa.me/", "+")
                .replaceAfterLast('?', "")
                .replace("?", "")
            // Same conversion as in displayContactUsOptions: the link prefix becomes "+" and
            // everything from the last '?' on is removed.
            viewModel.logPhoneClick(viewModel.listingId, processedPhoneNumber, "WhatsApp Text Phone")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType())
            startActivity(intent)
        }

        // Video chat goes to the same message screen as availability, but with
        // MessageType.VIDEO_CHAT; it is also logged as an Email event.
        view?.findViewById<RelativeLayout>(R.id.button_video_chat)?.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
            val action = DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment()
            val details = viewModel.details.value?.resource?.data!!
            val serialzableDetails = SerializableDetailsModel(details)
            NavigationArgumentsFactory.setNavigationArguments(mapOf(
                NavigationArgumentsFactory.MessageArgumentKeys.Details.key to serialzableDetails,
                NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT))
            findNavController().navigate(action)
            activity?.let{ appReviewService.performedDetailsPageAction(it) }
        }

        val relativeLayout = view?.findViewById<RelativeLayout>(R.id.button_contact_us)
        relativeLayout?.visibility = View.GONE

        view?.findViewById<RelativeLayout>(R.id.button_availability)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_fb_messenger)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_whats_app)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_video_chat)?.visibility = View.GONE

        // The total counts the contact options, plus the text button when it is enabled, plus Buy
        // Now when its URL is non-empty.
        val contactOptions = getContactOptions()
        var buttonCount = contactOptions.size

        val details = viewModel.details.value?.resource?.data
        if (details != null && details.isRetailPhoneNumberTextEnabled) {
            buttonCount++
        }

        val buyNowURL = viewModel.details.value?.resource?.data?.buyNowURL ?: ""
        if (!buyNowURL.isNullOrEmpty()) {
            buttonCount++
        }

        // Three or more actions put the options behind the Contact Us button; one or two show each
        // option's own button. Messenger, WhatsApp and enabled texting make 3, so only Contact Us
        // shows. Messenger plus Buy Now make 2, so the Messenger button shows. Texting plus Buy
        // Now also make 2, but no option button is shown.
        if (buttonCount >= 3) {
            relativeLayout?.visibility = View.VISIBLE
        } else if (buttonCount >= 1) {
            for (option in contactOptions.keys) {
                option.let { name ->
                    when (name) {
                        "Check Availability" -> view?.findViewById<RelativeLayout>(R.id.button_availability)?.visibility = View.VISIBLE
                        "Messenger" -> view?.findViewById<RelativeLayout>(R.id.button_fb_messenger)?.visibility = View.VISIBLE
                        "WhatsApp" -> view?.findViewById<RelativeLayout>(R.id.button_whats_app)?.visibility = View.VISIBLE
                        "Video Chat" -> view?.findViewById<RelativeLayout>(R.id.button_video_chat)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    // Adds the warranty badge, then wires its image to open the message screen as a warranty
    // request. The listener is set even when no warranty badge is shown.
    private fun setCheckWarrantyButton() {
        addWarrantyBadgePhoto()
        // Set badge image click listener
        requireView().findViewById<ImageButton>(R.id.button_warranty_badge).setOnClickListener { view ->
            hideKeyboard(view)
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())

            val details = viewModel.details.value?.resource?.data

            // Navigate to Send a Message Screen
            val detailsParam = SerializableDetailsModel(details!!)
            // Unlike the other message routes, this one also passes IsWarrantyRequest set to true.
            val arguments = mapOf(
                NavigationArgumentsFactory.MessageArgumentKeys.Details.key to detailsParam,
                NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.WARRANTY,
                NavigationArgumentsFactory.MessageArgumentKeys.IsWarrantyRequest.key to true,
            )
            NavigationArgumentsFactory.setNavigationArguments(arguments)
            findNavController().navigate(DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment())

            // Possible App Review prompt
            activity?.let {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    /**
     * Get Contact Options
     */
    private fun getContactOptions(): Hashtable<String, String?> {
        // Callers use only the keys. The values are the flag as text or the link. Hashtable
        // rejects null values, and each value is put only after its check has passed.
        val options = Hashtable<String, String?>()

        if (viewModel.details.value?.resource?.data?.showCheckAvailability == true) {
            options["Check Availability"] = viewModel.details.value?.resource?.data?.showCheckAvailability.toString()
        }

        if (viewModel.details.value?.resource?.data?.fbMessengerURL.isNullOrEmpty().not()) {
            options["Messenger"] = viewModel.details.value?.resource?.data?.fbMessengerURL
        }

        if (viewModel.details.value?.resource?.data?.whatsAppURL.isNullOrEmpty().not()) {
            options["WhatsApp"] = viewModel.details.value?.resource?.data?.whatsAppURL
        }

        if (viewModel.details.value?.resource?.data?.showVideoChat == true) {
            options["Video Chat"] = viewModel.details.value?.resource?.data?.showVideoChat.toString()
        }

        return options
    }

    /**
     * Display Contact Us Options
     */
    private fun displayContactUsOptions() {
        // Build Contact Method Options
        val contactOptions = Hashtable<String, Runnable>()

        // Check Availability
        if (viewModel.details.value?.resource?.data?.showCheckAvailability == true) {
            // Each option is stored as a Runnable, so it can be handed to the bottom sheet or run
            // directly.
            contactOptions["Check Availability"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())

                val details = viewModel.details.value?.resource?.data

                // Navigate to Send a Message Screen
                val detailsParam = SerializableDetailsModel(details!!)
                val arguments = mapOf(
                    NavigationArgumentsFactory.MessageArgumentKeys.Details.key to detailsParam,
                    NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY,
                )
                NavigationArgumentsFactory.setNavigationArguments(arguments)
                findNavController().navigate(DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment())

                // Possible App Review prompt
                activity?.let {
                    appReviewService.performedDetailsPageAction(it)
                }
            }
        }

        // Facebook Messenger
        if (viewModel.details.value?.resource?.data?.fbMessengerURL.isNullOrEmpty().not()) {
            val fbURL = viewModel.details.value?.resource?.data?.fbMessengerURL

            // Object capture here is the full URL string ex. "https://m.me/dealername"
            val fbPhoneNumber: String = (fbURL ?: "").replace("https://m.me/", "")

            // The Messenger and WhatsApp values are worked out when the options are built, and the
            // runnables capture them.
            contactOptions["Messenger"] = Runnable {
                viewModel.logPhoneClick(viewModel.listingId, fbPhoneNumber, "Facebook Messaging")

                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fbURL))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listingType())
                startActivity(browserIntent)
            }
        }

        // WhatsApp
        if (viewModel.details.value?.resource?.data?.whatsAppURL.isNullOrEmpty().not()) {
            val whatsAppUrl = viewModel.details.value?.resource?.data?.whatsAppURL

            // Object capture here is the full URL string ex. "https://wa.me/1234567890"
            var whatsAppPhone = (whatsAppUrl ?: "")
                .replace("https://wa.me/", "+")
                .replaceAfterLast('?', "")
            whatsAppPhone = whatsAppPhone.replace("?", "")

            contactOptions["WhatsApp"] = Runnable {
                viewModel.logPhoneClick(viewModel.listingId, whatsAppPhone, "WhatsApp Text Phone")

                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(whatsAppUrl)
                )

                firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType())
                startActivity(browserIntent)
            }
        }

        // Video Chat
        if (viewModel.details.value?.resource?.data?.showVideoChat == true) {
            contactOptions["Video Chat"] = Runnable {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())

                val details = viewModel.details.value?.resource?.data

                // Navigate to Send a Message Screen
                val detailsParam = SerializableDetailsModel(details!!)
                val arguments = mapOf(
                    NavigationArgumentsFactory.MessageArgumentKeys.Details.key to detailsParam,
                    NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT,
                )
                NavigationArgumentsFactory.setNavigationArguments(arguments)
                findNavController().navigate(DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment())

                // Possible App Review prompt
                activity?.let {
                    appReviewService.performedDetailsPageAction(it)
                }
            }
        }

        // Display modal only if we've got multiple contact options
        if (contactOptions.size > 1) {
            // Any option that is absent leaves the matching sheet runnable null.
            val modalBottomSheet = ContactUsBottomSheetDialog()
            modalBottomSheet.runnableCheckAvailability = contactOptions["Check Availability"]
            modalBottomSheet.runnableWhatsApp = contactOptions["WhatsApp"]
            modalBottomSheet.runnableFacebookMessenger = contactOptions["Messenger"]
            modalBottomSheet.runnableVideoChat = contactOptions["Video Chat"]
            modalBottomSheet.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        } else if (contactOptions.size == 1) {
            val key = contactOptions.keys.toTypedArray()[0]
            contactOptions[key]?.run()
        }

        // Possible App Review prompt
        activity?.let {
            // An app-review action is recorded even when only the sheet is shown, and a runnable
            // that navigates records another one.
            appReviewService.performedDetailsPageAction(it)
        }
    }

    // Joins year, manufacturer, model and website URL with single spaces after a fixed opening.
    // String templates write any null field as the text "null".
    private fun getTextMessageBody(details: DetailsModel): String =
        "I have a question about the ${details.year} ${details.manufacturer} ${details.model} ${details.websiteURL}"

    private fun setSpecs() {
        val specs = viewModel.details.value?.resource?.data?.specs

        // Specs use a non-scrolling vertical list, like the price groups; with no specs the list
        // is left as it is.
        if (specs.isNullOrEmpty().not()) {
            // Layout manager with vertical scrolling disabled
            val recyclerLayoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val recyclerViewSpecs = requireView().findViewById<RecyclerView>(R.id.details_spec_recycler_view)
            recyclerViewSpecs.layoutManager = recyclerLayoutManager
            recyclerViewSpecs.adapter = DetailsSpecSectionAdapter(viewModel.details.value?.resource?.data?.specs!!)
        }
    }

    private fun setDescription() {
        val description = viewModel.details.value?.resource?.data?.description ?: ""

        // Hide the description header and text view block if the description is empty
        if (description.isEmpty()) {
            requireView().findViewById<TextView>(R.id.text_view_description_title).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_description).visibility = View.GONE
        // If description is not empty then update description text view
        } else {
            requireView().findViewById<TextView>(R.id.text_view_description).text = description
        }
    }

    // Fills the message form from decrypted saved values every time it runs; showSAM must be
    // non-null.
    private fun setSAM() {
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText(encryptedSharedPreferences.getDecryptedFirstName())
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText(encryptedSharedPreferences.getDecryptedLastName())
        requireView().findViewById<EditText>(R.id.edit_text_email).setText(encryptedSharedPreferences.getDecryptedEmail())
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText(encryptedSharedPreferences.getDecryptedBillingPhone())
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText(encryptedSharedPreferences.getDecryptedUserPostalCode())

        // When showSAM is false the section is hidden and updateSAMFields stays true, so later
        // binds keep refilling the hidden fields.
        if (!viewModel.details.value?.resource?.data?.showSAM!!) {
            requireView().findViewById<LinearLayout>(R.id.sam_section).visibility = View.GONE
        } else {
            // Leaving the postal field runs the weekly-update pre-check again for the new code.
            requireView().findViewById<EditText>(R.id.edit_text_postal).setOnFocusChangeListener { _, hasFocus ->
                // when the user has finished editing the postal code, update the checkbox
                if (!hasFocus) {
                    updateWeeklyUpdatesCheckBox()
                }
            }
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).let { button ->
                button.setOnClickListener { buttonView ->
                    hideKeyboard(buttonView)
                    sendMessage()
                }
            }
            // Cleared only after the listeners are wired, so later detail deliveries leave the
            // form and the user's input alone.
            updateSAMFields = false
        }
    }

    private fun setBuyersPremium() {
        // The buyers premium link listener is set for every listing, whether the link is visible
        // or not.
        requireView().findViewById<TextView>(R.id.view_buyers_text_view).setOnClickListener(BuyersPremiumClickListener(this))
        // The section shows for AT listings that are not auction results and for every BC listing.
        // With a premium, the link shows. Without one, AT shows the no-premium text and BC shows
        // neither. isBuyersPremium must be non-null.
        if ((viewModel.displayGroup == "AT" && viewModel.details.value?.resource?.data?.isAuctionResult == false)
            || viewModel.displayGroup == "BC"
        ) {
            requireView().findViewById<RelativeLayout>(R.id.buyers_premium_wrapper).visibility =
                    View.VISIBLE
            if (viewModel.details.value?.resource?.data?.isBuyersPremium!!) {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility =
                        View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility =
                        View.GONE
                if (viewModel.displayGroup == "AT") {
                    requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility =
                            View.VISIBLE
                }
            }
        }
    }

    private fun setAuctionInfo() {
        // Auction info shows whenever auctionInformation exists. Each row inside appears only when
        // its data is present: more than zero bids, a non-empty date label and value, or a
        // non-empty time left.
        if (viewModel.details.value?.resource?.data?.auctionInformation != null) {
            requireView().findViewById<LinearLayout>(R.id.auction_info_layout).visibility =
                    View.VISIBLE
            if (viewModel.details.value?.resource?.data?.auctionInformation!!.numberOfBids != null) {
                if (viewModel.details.value?.resource?.data?.auctionInformation!!.numberOfBids!! > 0) {
                    requireView().findViewById<LinearLayout>(R.id.bid_count_layout).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(R.id.bid_count_value_text_view).text =
                            viewModel.details.value?.resource?.data?.auctionInformation!!.numberOfBids!!.toString()
                }
            }

            val label = viewModel.details.value?.resource?.data?.auctionInformation!!.dateLabel
            val value = viewModel.details.value?.resource?.data?.auctionInformation!!.dateValue
            if (label.isNotEmpty() && value.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.bid_date_layout).visibility =
                        View.VISIBLE
                // The label gets a trailing colon and space, so "Ends" becomes "Ends: ".
                requireView().findViewById<TextView>(R.id.bid_date_label_text_view).text =
                        "$label: "
                requireView().findViewById<TextView>(R.id.bid_date_value_text_view).text = value
            }
            if (viewModel.details.value?.resource?.data?.auctionInformation!!.timeLeft.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.bid_time_remaining_layout).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.bid_time_remaining_value_text_view).text =
                        viewModel.details.value?.resource?.data?.auctionInformation!!.timeLeft
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.auction_info_layout).visibility =
                    View.GONE
        }
    }

    private fun setMakeAnOffer() {
        // The offer button is only ever made visible here; when showMakeAnOffer is not true, its
        // visibility is left as the layout defines.
        if (viewModel.details.value?.resource?.data?.showMakeAnOffer == true) {
            requireView().findViewById<RelativeLayout>(R.id.button_make_offer).visibility =
                    View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.button_make_offer).setOnClickListener { buttonView ->
                hideKeyboard(buttonView)
                // Opens the message screen as an OFFER, storing the arguments first.
                val offerArguments = SerializableDetailsModel(viewModel.details.value?.resource?.data!!)
                val navigationArguments = mapOf(
                    NavigationArgumentsFactory.MessageArgumentKeys.Details.key to offerArguments,
                    NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.OFFER
                )
                NavigationArgumentsFactory.setNavigationArguments(navigationArguments)
                findNavController().navigate(DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment())
                activity?.let {
                    appReviewService.performedDetailsPageAction(it)
                }
            }
        }
    }

    // Applies a confirmed watchlist state: clears the in-progress mark and swaps the icon. On
    // removal it also clears the stored comment, so the comment view shows empty.
    private fun updateWatchListView(isOnWatchList: Boolean) {
        requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = false
        if (isOnWatchList) {
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_unsave)
            requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_save)
            requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
            viewModel.details.value?.resource?.data?.watchlistComment = ""
        }
        requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).setComment(viewModel.details.value?.resource?.data?.watchlistComment ?: "")
    }

    // Reads this fragment's pending status change from the delegate and applies it only when it is
    // for the listing on screen. isExternalUpdate is false when the change came from this
    // fragment's own add or remove response; the change is then broadcast to other screens with
    // this fragment's id. Updates received by broadcast pass true and are not sent out again.
    private fun updateWatchlistStatus(isExternalUpdate: Boolean = false) {
        watchlistUpdatesDelegate?.pendingWatchlistStatusUpdate(uniqueFragmentId)?.let { update ->
            val listingId = update.listingId
            val isOnWatchlist = update.isOnWatchlist
            if (listingId == (viewModel.details.value?.resource?.data?.listingID ?: 0L)) {
                // The model and view changes run through executeOnMainThread, since they touch
                // views.
                executeOnMainThread {
                    viewModel.details.value?.resource?.data?.isOnWatchList = isOnWatchlist
                    updateWatchListView(isOnWatchlist)
                    if (!isExternalUpdate) {
                        context?.let {
                            BroadcastReceiverHelper.notifyWatchlistStatusUpdate(
                                it,
                                listingId,
                                isOnWatchlist,
                                uniqueFragmentId
                            )
                        }
                    }
                }
            }
        }
    }

    // Same flow for a pending comment change: the listing must match, the work runs on the main
    // thread, and the change is broadcast unless it arrived from outside.
    internal fun updateWatchlistComment(isExternalUpdate: Boolean = false) {
        watchlistUpdatesDelegate?.pendingWatchlistCommentUpdate(uniqueFragmentId)?.let { update ->
            val listingId = update.listingId
            val comment = update.comment
            if (listingId == (viewModel.details.value?.resource?.data?.listingID ?: 0L)) {
                executeOnMainThread {
                    viewModel.details.value?.resource?.data?.watchlistComment = comment
                    requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment)
                        .setComment(viewModel.details.value?.resource?.data?.watchlistComment ?: "")
                    if (!isExternalUpdate) {
                        context?.let {
                            BroadcastReceiverHelper.notifyWatchlistCommentUpdate(
                                it,
                                listingId,
                                comment,
                                uniqueFragmentId
                            )
                        }
                    }
                }
            }
        }
    }

    // Opens the comment editor on the activity's fragment manager, with the current comment and
    // listing id.
    private fun showWatchlistCommentDialog() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val previousWatchlistComment =
                viewModel.details.value?.resource?.data?.watchlistComment ?: ""
            val listingId = viewModel.details.value?.resource?.data?.listingID
            // This local viewModel shadows the fragment's property for the rest of the block, so
            // viewModel below means the comments dialog's view model, scoped to this fragment
            // through the factory.
            val viewModel: WatchlistCommentsDialogViewModelImpl by viewModels { factory }
            viewModel.getResString = { getResString(it) }

            // Refreshes the shown comment once the dialog has saved it
            val listener = WatchlistCommentListener(listingId, this)
            // The dialog may use at most half the screen height; a 2400-pixel-tall display gives
            // 1200. The value is null when there is no activity.
            val maxHeight = activity?.windowManager?.defaultDisplay?.let {
                val displayMetrics = DisplayMetrics()
                it.getMetrics(displayMetrics)
                displayMetrics.heightPixels / 2
            }

            WatchlistCommentsDialog().setAndShow(
                previousWatchlistComment,
                listingId,
                maxHeight,
                viewModel,
                listener,
                fragmentManager
            )
        }
    }

    // Clearing focus first fires any focus-change listener on the view, such as the postal
    // field's, before the keyboard is hidden with HIDE_NOT_ALWAYS.
    private fun hideKeyboard(v: View) {
        v.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /*****
     EVENT HANDLER CALLBACKS
     *****/
    internal fun navigateToURL(url: String) {
        // Opens any URL with ACTION_VIEW, then records an app-review action.
        val openUrl = Intent(Intent.ACTION_VIEW)
        openUrl.data = Uri.parse(url)
        startActivity(openUrl)
        activity?.also {
            appReviewService.performedDetailsPageAction(it)
        }
    }

    // Shows the photo gallery sheet with the picture count and URL list when details are loaded;
    // nothing happens otherwise.
    internal fun openImageGallery() {
        viewModel.details.value?.resource?.data?.also { listing ->
            val customBottomSheetDialogFragment = ImageGalleryDialog()
            customBottomSheetDialogFragment.pictureCount =
                viewModel.details.value?.resource?.data?.pictureCount ?: 0
            customBottomSheetDialogFragment.imageUrls =
                viewModel.details.value?.resource?.data?.pictureUrlList.orEmpty()
            activity?.supportFragmentManager?.let {
                customBottomSheetDialogFragment.show(it, "Custom Bottom Sheet")
            }
            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    // Same as openImageGallery, for videos.
    private fun openVideoGallery() {
        viewModel.details.value?.resource?.data?.also { listing ->
            val videoGalleryDialog = VideoGalleryDialog()
            videoGalleryDialog.videoCount = viewModel.details.value?.resource?.data?.videoCount ?: 0
            videoGalleryDialog.videos =
                viewModel.details.value?.resource?.data?.videoModelList.orEmpty()
            activity?.supportFragmentManager?.let {
                videoGalleryDialog.show(it, "Custom Bottom Sheet")
            }
            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    // Reads all six form fields, validates them, saves the privacy and weekly-update choices, then
    // sends. The result arrives through the sendAMessageResponse observer, which toggles the
    // loading state.
    private fun sendMessage() {
        val messageFirstNameText = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
        val messageLastNameText = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
        val messageEmailText = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
        val messagePhoneText = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
        val messageZipCodeText = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
        val messageText = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()
        if (validMessage(
                messageFirstNameText,
                messageLastNameText,
                messageEmailText,
                messagePhoneText,
                messageText
            )
        ) {
            // Acceptance is saved only while the privacy section is shown.
            if (requireView().findViewById<RelativeLayout>(R.id.rl_details_privacy_policy).visibility == View.VISIBLE) {
                emailSubAndAcknowledgement?.let {
                    it.privacyPolicyAccepted =
                        requireView().findViewById<CheckBox>(R.id.check_box_details_privacy_policy).isChecked
                    viewModel.saveUserPrivacyPolicyAgreementAcceptance(it)
                }
            }
            // The weekly subscription is saved with the typed email only while its check box is
            // visible, whether the box is checked or not.
            if (requireView().findViewById<CheckBox>(R.id.check_box_details_weekly_update).visibility == View.VISIBLE) {
                viewModel.saveWeeklyEmailUserSubscription(
                    messageEmailText,
                    requireView().findViewById<CheckBox>(R.id.check_box_details_weekly_update).isChecked
                )
            }

            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())

            // The postal code is sent but is not part of validation.
            viewModel.sendAMessage(
                messageFirstNameText,
                messageLastNameText,
                messageEmailText,
                messagePhoneText,
                messageZipCodeText,
                messageText
            )

            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    // region This Fragment's API

    private fun validMessage(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        message: String?,
    ): Boolean {
        // All fields are required, and the privacy policy must be accepted when it is shown
        if (firstName.isNullOrEmpty().not() &&
            lastName.isNullOrEmpty().not() &&
            email.isNullOrEmpty().not() &&
            phone.isNullOrEmpty().not() &&
            message.isNullOrEmpty().not() &&
            (
                requireView().findViewById<CheckBox>(R.id.check_box_details_privacy_policy).isChecked ||
                    requireView().findViewById<RelativeLayout>(R.id.rl_details_privacy_policy).visibility != View.VISIBLE
                )
        ) {
            // The trimmed email must match the whole pattern: a letter or digit first, an @, and a
            // final dot-separated part of 2 to 63 letters or digits. A mismatch shows the
            // invalid-email dialog and returns false.
            if (!Regex("^[a-zA-Z0-9]([\\.]?[a-zA-Z0-9^&amp;_$+-~`|?*='#])*@[a-zA-Z0-9](\\.?[a-zA-Z0-9-])*\\.[a-zA-Z0-9]{2,63}$")
                    .matches((email as CharSequence).trim().toString())
            ) {
                context?.let {
                    MessageDialog(it, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email))
                }?.show()
                return false
            }
            return true
        } else {
            // Any empty required field, or an unchecked privacy box while the privacy section is
            // visible, shows the fill-in dialog.
            context?.let {
                MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields))
            }?.show()
        }
        return false
    }

    // While loading, the submit button stops accepting clicks and its label is swapped for a
    // spinner, so repeated taps don't start a second send.
    private fun toggleSAMLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = false
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator_submit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator_submit).visibility = View.GONE
        }
    }

    // Empties every field, then applies the stored subscription model again. That may hide the
    // privacy section, and it reruns the weekly pre-check with the now-empty postal code.
    private fun clearSendMessageForm() {
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_email).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_message).setText("")
        updateCheckBoxes(emailSubAndAcknowledgement)
    }

    // Opens the URL in a Custom Tab with the primary toolbar color, a close icon drawn from the
    // text "Done", a default share item and zoom animations; customChromeTabOpen is set first.
    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val intentBuilder =
            CustomTabsIntent.Builder().setToolbarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary,
                ),
            )
        val bitmap = (activity as MainActivity).textAsBitMap("Done", 20, 20)
        intentBuilder.setCloseButtonIcon(bitmap)
        intentBuilder.addDefaultShareMenuItem()
        intentBuilder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        intentBuilder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)

        val customIntent = intentBuilder.build()
        customIntent.launchUrl(requireContext(), Uri.parse(url))
        (activity)?.let { appReviewService.performedDetailsPageAction(it) }
    }

    // endregion

    // region MenuShareButtonDelegate

    override fun shareListing() {
        // Shares only when details with data are loaded. A plain-text send intent carrying the
        // website URL goes through a chooser, shareMenuOpen keeps the share delegate across the
        // pause that follows, and a Share event is logged.
        if (viewModel.details.value?.hasData() == true) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"

            val share = viewModel.details.value?.resource?.data?.websiteURL

            intent.putExtra(Intent.EXTRA_TEXT, share)
            startActivity(Intent.createChooser(intent, "Share Listing"))
            shareMenuOpen = true
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Share, this.listingType())
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    // endregion

    // region Private API

    internal val viewModel: DetailsFragmentViewModel
        get() = viewModelDelegate.value

    // endregion
}

package com.tallenix.tradesites.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.helpers.BroadcastReceiverHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialog
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogDelegate
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.tallenix.tradesites.ui.view.shared.WatchlistCommentView
import com.tallenix.tradesites.ui.view.videogallery.VideoGalleryDialog
import javax.inject.Inject

class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    private var emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel? = null

    @Inject
    lateinit var appReviewService: AppReviewService

    var watchlistUpdatesDelegate: WatchlistUpdatesDelegate? = null

    private fun updateWatchlistStatus(isExternalUpdate: Boolean) {
        // Nothing happens if no delegate is set or it has no pending status update for this
        // fragment's uniqueFragmentId.
        watchlistUpdatesDelegate?.pendingWatchlistStatusUpdate(uniqueFragmentId)?.let { update ->
            val listingId = update.listingId
            val isOnWatchlist = update.isOnWatchlist
            // With no details loaded the current id counts as 0L, so only an update for 0L could
            // match; updates for any other listing are dropped.
            if (listingId == (getViewModel().details.value?.resource?.data?.listingID ?: 0L)) {
                executeOnMainThread {
                    // The loaded model is changed in place first, so later reads of onWatchList
                    // agree with what the view shows.
                    getViewModel().details.value?.resource?.data?.onWatchList = isOnWatchlist
                    updateWatchListView(isOnWatchlist)
                    // Only updates raised here are broadcast; an update marked external is applied
                    // locally and not broadcast again. The sender's uniqueFragmentId goes with the
                    // broadcast.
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

    /**
     * The default of false means a comment saved from this screen's dialog is broadcast.
     */
    private fun updateWatchlistComment(isExternalUpdate: Boolean = false) {
        watchlistUpdatesDelegate?.pendingWatchlistCommentUpdate(uniqueFragmentId)?.let { update ->
            val listingId = update.listingId
            val comment = update.comment
            if (listingId == (getViewModel().details.value?.resource?.data?.listingID ?: 0L)) {
                executeOnMainThread {
                    // The view is refreshed from the model just written, with a null comment shown
                    // as an empty string.
                    getViewModel().details.value?.resource?.data?.watchlistComment = comment
                    requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment)
                        .setComment(getViewModel().details.value?.resource?.data?.watchlistComment ?: "")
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

    private fun showWatchlistCommentDialog() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val previousWatchlistComment =
                getViewModel().details.value?.resource?.data?.watchlistComment ?: ""
            val listingId = getViewModel().details.value?.resource?.data?.listingID
            // This view model is scoped to this fragment and built with its factory.
            val viewModel: WatchlistCommentsDialogViewModelImpl by viewModels { getFactory() }
            viewModel.setGetResString { getResString(it) }

            // Refreshes the shown comment once the dialog has saved it
            val listener = object : WatchlistCommentsDialogDelegate {
                override fun watchlistCommentUpdated() {
                    // listingId is captured when the dialog opens; if it was null then, the shown
                    // comment is never refreshed.
                    if (listingId != null) {
                        updateWatchlistComment()
                    }
                }
            }
            // The dialog gets at most half the screen height, e.g. 1920 px tall gives 960; null
            // when there is no activity.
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

    private fun hideKeyboard(v: View) {
        // Focus is cleared before the keyboard is hidden. HIDE_NOT_ALWAYS leaves a keyboard open
        // if it was shown with SHOW_FORCED.
        v.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /*****
     EVENT HANDLER CALLBACKS
     *****/
    internal fun navigateToURL(url: String) {
        val openUrl = Intent(Intent.ACTION_VIEW)
        openUrl.data = Uri.parse(url)
        startActivity(openUrl)
        activity?.also {
            appReviewService.performedDetailsPageAction(it)
        }
    }

    internal fun openImageGallery() {
        // With no loaded listing the gallery is not opened and no action is reported.
        getViewModel().details.value?.resource?.data?.also { listing ->
            val customBottomSheetDialogFragment = ImageGalleryDialog()
            // A missing picture count becomes 0 and a missing URL list becomes empty.
            customBottomSheetDialogFragment.pictureCount =
                getViewModel().details.value?.resource?.data?.pictureCount ?: 0
            customBottomSheetDialogFragment.imageUrls =
                getViewModel().details.value?.resource?.data?.pictureUrlList.orEmpty()
            activity?.supportFragmentManager?.let {
                customBottomSheetDialogFragment.show(it, "Custom Bottom Sheet")
            }
            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    private fun openVideoGallery() {
        getViewModel().details.value?.resource?.data?.also { listing ->
            val videoGalleryDialog = VideoGalleryDialog()
            // A missing video count becomes 0 and a missing video list becomes empty.
            videoGalleryDialog.videoCount = getViewModel().details.value?.resource?.data?.videoCount ?: 0
            videoGalleryDialog.videos =
                getViewModel().details.value?.resource?.data?.videoModelList.orEmpty()
            activity?.supportFragmentManager?.let {
                videoGalleryDialog.show(it, "Custom Bottom Sheet")
            }
            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }

    private fun sendMessage() {
        val messageFirstNameText = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
        val messageLastNameText = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
        val messageEmailText = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
        val messagePhoneText = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
        val messageZipCodeText = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
        val messageText = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()
        // The postal code is sent but not checked; nothing is saved or sent unless the other
        // fields pass.
        if (validMessage(
                messageFirstNameText,
                messageLastNameText,
                messageEmailText,
                messagePhoneText,
                messageText
            )
        ) {
            // Acceptance is saved only while the privacy section is shown and
            // emailSubAndAcknowledgement has been set.
            if (requireView().findViewById<RelativeLayout>(R.id.rl_details_privacy_policy).visibility == View.VISIBLE) {
                emailSubAndAcknowledgement?.let {
                    it.privacyPolicyAccepted =
                        requireView().findViewById<CheckBox>(R.id.check_box_details_privacy_policy).isChecked
                    getViewModel().saveUserPrivacyPolicyAgreementAcceptance(it)
                }
            }
            // The weekly subscription uses the email typed in the form and is saved only while its
            // checkbox is shown.
            if (requireView().findViewById<CheckBox>(R.id.check_box_details_weekly_update).visibility == View.VISIBLE) {
                getViewModel().saveWeeklyEmailUserSubscription(
                    messageEmailText,
                    requireView().findViewById<CheckBox>(R.id.check_box_details_weekly_update).isChecked
                )
            }

            // The email event is logged before the send is requested.
            getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Email, listingType())

            getViewModel().sendAMessage(
                messageFirstNameText,
                messageLastNameText,
                messageEmailText,
                messagePhoneText,
                messageZipCodeText,
                messageText
            )

            // Each details page action, including this one, is reported to the review service when
            // an activity is present.
            activity?.also {
                appReviewService.performedDetailsPageAction(it)
            }
        }
    }
}

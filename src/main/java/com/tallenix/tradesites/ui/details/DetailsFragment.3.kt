package com.tallenix.tradesites.ui.details

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.tallenix.tradesites.R
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Badge
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.shared.WatchlistCommentView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import javax.inject.Inject

class DetailsFragment
    : BaseFragment(),
    MenuShareButtonDelegate {

    @Inject
    lateinit var appReviewService: AppReviewService
    var watchlistUpdatesDelegate: WatchlistUpdatesDelegate? = null

    private fun addWarrantyBadgePhoto() {

        // Throws if details, resource, data or badges is null, so call this only after details
        // have loaded. With no break, the last "Warranty" badge in the list wins when there are
        // several.
        val badgeList = viewModel.details.value?.resource?.data?.badges!!
        var warrantyBadge: Badge? = null
        for (b in badgeList) {
            if (b.badgeType == "Warranty") {
                warrantyBadge = b
            }
        }

        if (warrantyBadge != null) {
            view!!.findViewById<RelativeLayout>(R.id.warranty_badge_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.warranty_text_view).text = warrantyBadge.badgeText
            // Shifts the CPO badge right only when a warranty badge is shown. The value is in
            // pixels, and nothing here resets it.
            view!!.findViewById<RelativeLayout>(R.id.cpo_badge_layout).setPadding(50, 0, 0, 0)

            // A null or empty URL skips the network load and shows the placeholder straight away.
            if (!warrantyBadge.imageUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(warrantyBadge.imageUrl)
                    .fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(view!!.findViewById<ImageButton>(R.id.button_warranty_badge), object : Callback {
                        override fun onSuccess() {}

                        // error() already sets the placeholder. CENTER_INSIDE keeps it uncropped,
                        // matching the branch with no URL.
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

    private fun addCPOBadgePhoto() {

        // Same rules as the warranty lookup: throws on null badges, and the last "CPO" match wins.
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

    // Missing data or a null flag counts as a regular Listing.
    internal fun listingType(): FirebaseEventHelper.ListingType {
        val isAttachment = viewModel.details.value?.resource?.data?.isAttachment == true
        if (isAttachment) {
            return FirebaseEventHelper.ListingType.Attachment
        } else {
            return FirebaseEventHelper.ListingType.Listing
        }
    }

    private fun setGalleryButtons() {
        // A null pictureCount is treated as 0, which hides the gallery button.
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

        // The count is read again on each tap, so the check uses the details current at click
        // time.
        view!!.findViewById<RelativeLayout>(R.id.button_video_gallery).setOnClickListener {
            if ((viewModel.details.value?.resource?.data?.videoCount ?: 0) > 0) {
                openVideoGallery()
            }
        }
    }

    private fun setWatchlistViews() {
        val data = viewModel.details.value?.resource?.data

        // Null data or a null flag shows the unsaved icon and hides the comment.
        if (data?.isOnWatchList != true) {
            view!!.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_unsaved)
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_saved)
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.VISIBLE
        }

        // The comment is set even while hidden. A null comment becomes an empty string.
        view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment)
            .setComment(viewModel.details.value?.resource?.data?.watchlistComment ?: "")

        // Auction results cannot be added to the watchlist
        if(viewModel.details.value?.resource?.data?.isAuctionResult == true) {
            // Comes after the saved and unsaved branch, so it overrides the visibility set there.
            view!!.findViewById<RelativeLayout>(R.id.button_watchlist).visibility = View.GONE
            view!!.findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
        }

        view!!.findViewById<RelativeLayout>(R.id.button_watchlist).setOnClickListener {
            if ((activity as MainActivity).loggedIn() == true) {
                view!!.findViewById<ImageView>(R.id.image_watchlist).isSelected = true

                // A missing ID falls back to 0.
                val listingID: Long = viewModel.details.value?.resource?.data?.listingID ?: 0L

                // The flag is read at tap time. The delegate is told before the view model request
                // is made.
                if (viewModel.details.value?.resource?.data?.isOnWatchList == true) {
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, false)
                    viewModel.removeFromWatchList(listingID)
                } else {
                    // The analytics event is logged only when adding, not when removing.
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Watchlist, listingType())
                    watchlistUpdatesDelegate?.watchlistStatusToggled(listingID, uniqueFragmentId, true)
                    viewModel.addToWatchList(listingID)
                }
            } else {
                // A logged-out user is sent to login, and the watchlist is left unchanged.
                findNavController().navigate(R.id.dest_login)
            }

            // Counts as a details-page action on every tap, whether or not the user is logged in.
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
}

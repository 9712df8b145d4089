/*
 * Binds one listing from a ListingViewModel into a reusable list row. bind stores the model, fills
 * the title, specs, seller, distance and media counts, then runs a fixed sequence of private
 * setters, each showing or hiding one section of the row and attaching its click handlers. User
 * actions go to the listener interfaces and lambdas passed to the constructor, and some are logged
 * through FirebaseEventHelper first. Several handlers read the listingViewModel field only when
 * clicked, so they act on whichever listing was bound last. Images load asynchronously through
 * Picasso and fall back to the missing_photo drawable.
 */
package com.tallenix.tradesites.ui.view.shared.listing

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListWidgetItem
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.listings.specs.SpecAdapter
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.PriceGroupAdapter
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.WidgetAdapter
import com.tallenix.tradesites.ui.view.layoutmanager.GridSpacingItemDecoration
import com.tallenix.tradesites.ui.view.shared.listing.delegates.WatchlistCommentDelegate
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.list_item_listing.view.*
import java.util.Hashtable
import java.util.Locale

/**
 * Holds no listing until bind runs. The remaining state is the view pool and the last bound view
 * model. watchlistListing only decides whether the watchlist comment view is shown when the row is
 * not an auction result. The lambdas receive a URL string or a listing ID and leave navigation to
 * the caller.
 */
class ListingViewHolder(
    itemView: View,
    private val contactUsListener: ContactUsListener,
    private val itemClickListener: RecyclerViewItemListener,
    private val watchListClickListener: WatchListButtonClickListener,
    private val rentalLeaseListener: (String) -> Unit,
    private val openBuyersPremium: (Long) -> Unit,
    internal val firebaseEventHelper: FirebaseEventHelper,
    private val environment: EnvironmentProvider.Environment,
    private val warrantyBadgeListener: WarrantyBadgeListener,
    private val buyNowListener: (String) -> Unit,
    internal val toAuctionListener: (String) -> Unit,
    internal val watchlistCommentDelegate: WatchlistCommentDelegate? = null,
    private val watchlistListing: Boolean = false
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set at the start of bind and read by every setter and by several click handlers. Touching it
     * before the first bind throws UninitializedPropertyAccessException, so bind must come before
     * any other call.
     */
    internal lateinit var listingViewModel: ListingViewModel

    /**
     * One pool per holder, handed to both the spec list and the price group list, so those two
     * nested lists draw from a single recycled pool. Holders do not share it with each other.
     */
    private val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * currentLocation is used only in the distance label. With the default empty string, a listing
     * with a distance shows the label "Distance From :".
     */
    fun bind(listingViewModel: ListingViewModel, currentLocation: String = "") {
        this.listingViewModel = listingViewModel

        // Holds at most the first four specs; see getSpecList.
        val specList = getSpecList(listingViewModel.listingModel)
        // Two columns. For example, four specs fill two rows of two.
        val layoutManager = GridLayoutManager(itemView.nested_recycler_view.context, 2)

        // This lambda captures the bind parameter, not the field, so it reports the listing passed
        // to this call.
        itemView.setOnClickListener {
            itemClickListener.onItemSelected(
                listingViewModel.listingModel.listingID,
                listingViewModel.listingModel.displayGroup,
                listingViewModel.listingModel.listingHeader
            )
        }

        itemView.nested_recycler_view.layoutManager = layoutManager
        itemView.nested_recycler_view.adapter = SpecAdapter(specList)
        // Must come after the adapter is set; price groups later join the same pool.
        itemView.nested_recycler_view.setRecycledViewPool(viewPool)

        itemView.text_view_list_title.text = listingViewModel.listingModel.listingTitle

        setDisplayGroup(listingViewModel.listingModel.listingHeader)

        if (listingViewModel.listingModel.dealer.isNullOrEmpty()) {
            itemView.seller_field.visibility = View.GONE
            itemView.seller_value.visibility = View.GONE
        } else {
            itemView.seller_field.visibility = View.VISIBLE
            itemView.seller_value.visibility = View.VISIBLE
            itemView.seller_value.text = listingViewModel.listingModel.dealer
        }

        if (listingViewModel.listingModel.distance.isEmpty()) {
            itemView.distance_field.visibility = View.GONE
            itemView.distance_value.visibility = View.GONE
        } else {
            itemView.distance_field.visibility = View.VISIBLE
            itemView.distance_value.visibility = View.VISIBLE
            itemView.distance_field.text = "Distance From ${currentLocation}:"
            itemView.distance_value.text = listingViewModel.listingModel.distance
        }

        // The wrapper hides only when both seller and distance are absent. If either is present,
        // it stays visible and the empty field inside it stays hidden by the blocks above.
        if (listingViewModel.listingModel.dealer.isNullOrEmpty() && listingViewModel.listingModel.distance.isEmpty()) {
            itemView.layout_distance_seller.visibility = View.GONE
        } else {
            itemView.layout_distance_seller.visibility = View.VISIBLE
        }

        // The elvis operator binds tighter than the comparison, so a null count becomes 0 and
        // hides the image count.
        if (listingViewModel.listingModel.pictureCount ?: 0 > 0) {
            itemView.image_list_button_images.visibility = View.VISIBLE
            itemView.text_images_count.visibility = View.VISIBLE
            itemView.text_images_count.text = listingViewModel.listingModel.pictureCount.toString()
        } else {
            itemView.image_list_button_images.visibility = View.GONE
            itemView.text_images_count.visibility = View.GONE
        }

        if (listingViewModel.listingModel.videoCount ?: 0 > 0) {
            itemView.image_list_button_videos.visibility = View.VISIBLE
            itemView.text_video_count.visibility = View.VISIBLE
            itemView.text_video_count.text = listingViewModel.listingModel.videoCount.toString()
        } else {
            itemView.image_list_button_videos.visibility = View.GONE
            itemView.text_video_count.visibility = View.GONE
        }

        // set widget views
        setWidgets()

        // set listing prices
        setPrices()

        // set wholesale price
        setWholesalePrice()

        // set added on time
        setAddedTime()

        // set updated on time
        setUpdatedTime()

        // set pre auction time
        setPreAuctionTime()

        // check for rental and lease
        setRentalLease()

        //buy now button
        setBuyNowListener()

        // set the price groups
        setPriceGroups()

        // set the image with picasso
        addCertifiedPhoto()
        // Badge images are loaded here, but their containers are shown or hidden later in
        // setButtons.
        addWarrantyBadgePhoto()
        addCPOBadgePhoto()

        // Runs after the badge and photo setters. Inside it, setContactButtons decides the final
        // visibility of the availability and video chat buttons.
        setButtons()

        // set the buyers premium button
        setBuyersPremium()

        // set the auction information
        setAuctionInfo()

        // set the machine location fields
        setMachineLocation()
    }

    /**
     * Only the first picture URL is used. An empty list shows the placeholder.
     */
    private fun addCertifiedPhoto() {
        if (listingViewModel.listingModel.pictureUrlList.isNotEmpty())
            setImageWithPicasso(listingViewModel.listingModel.pictureUrlList[0])
        else
            setImageWithPicasso()
    }

    /**
     * Sets an image with the url
     * if it is null or empty then just set to missing_photo resource
     * handle result states
     */
    private fun setImageWithPicasso(url: String? = "") {
        // Null and empty both take the placeholder branch. No network request is made for them.
        if (!url.isNullOrEmpty()) {
            Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.missing_photo)
                .into(itemView.image_main_photo, object : Callback {
                    override fun onSuccess() {
                        // Restores CENTER_CROP because a recycled view may still carry
                        // CENTER_INSIDE from an earlier placeholder.
                        itemView.image_main_photo.scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    // The placeholder is set here as well as through error(), and the scale
                    // changes to CENTER_INSIDE so the placeholder is not cropped.
                    override fun onError(e: Exception?) {
                        itemView.image_main_photo.setImageResource(R.drawable.missing_photo)
                        itemView.image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                })
        } else {
            itemView.image_main_photo.setImageResource(R.drawable.missing_photo)
            itemView.image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    /**
     * Only an isAttachment value of true maps to Attachment; any other value maps to Listing. The
     * result is the listing type attached to the Call and Email analytics events.
     */
    internal fun listingType(listingModel: ListingModel): FirebaseEventHelper.ListingType {
        return when (listingModel.isAttachment) {
            true -> FirebaseEventHelper.ListingType.Attachment
            else -> FirebaseEventHelper.ListingType.Listing
        }
    }

    private fun addWarrantyBadgePhoto() {
        // If several badges have type "Warranty", the last one supplies the image. setButtons
        // takes the caption from the first one. With no such badge, the image view is left
        // untouched.
        val warrantyBadge = listingViewModel.listingModel.badges.findLast { it.badgeType == "Warranty" }
        warrantyBadge?.also { badge ->

            if (!badge.imageUrl.isNullOrEmpty()) {
                // Same request settings as the main photo, but a successful load leaves the scale
                // type as it was.
                Picasso.get()
                    .load(badge.imageUrl)
                    .fit()
                    .centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(itemView.button_warranty_badge, object : Callback {
                        override fun onSuccess() {
                            //do nothing
                        }

                        override fun onError(e: Exception?) {
                            itemView.button_warranty_badge.setImageResource(R.drawable.missing_photo)
                            itemView.button_warranty_badge.scaleType =
                                ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
            } else {
                itemView.button_warranty_badge.setImageResource(R.drawable.missing_photo)
                itemView.button_warranty_badge.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    private fun addCPOBadgePhoto() {
        // Same rule as the warranty badge: the last "CPO" badge supplies the image, and nothing is
        // loaded when none exists.
        val cpoBadge = listingViewModel.listingModel.badges.findLast { it.badgeType == "CPO" }
        cpoBadge?.also { badge ->

            if (!badge.imageUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(badge.imageUrl)
                    .fit()
                    .centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(itemView.cpo_badge, object : Callback {
                        override fun onSuccess() {
                            //do nothing
                        }

                        override fun onError(e: Exception?) {
                            itemView.cpo_badge.setImageResource(R.drawable.missing_photo)
                            itemView.cpo_badge.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
            } else {
                itemView.cpo_badge.setImageResource(R.drawable.missing_photo)
                itemView.cpo_badge.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    /**
     * Shows the listing's widgets in a single row, with a tap logging a widget click event and
     * then opening the widget URL.
     */
    private fun setWidgets() {
        val widgets_recycler_view = itemView.widgets_recycler_view

        // Adds the spacing decoration only when none is attached yet, so rebinding a reused view
        // does not stack decorations. The column count passed in is that of the listing bound when
        // it was added.
        if (widgets_recycler_view.itemDecorationCount < 1) {
            widgets_recycler_view.addItemDecoration(
                GridSpacingItemDecoration(
                    listingViewModel.listingModel.widgets.size,
                    24,
                    false
                )
            )
        }

        // Empty or null widgets hide the list. The grid is built only in the other branch, so a
        // span count of zero is never used.
        if (listingViewModel.listingModel.widgets.isNullOrEmpty()) {
            widgets_recycler_view.visibility = View.GONE
        } else {
            widgets_recycler_view.visibility = View.VISIBLE
            val onWidgetSelected: (widget: ListWidgetItem) -> Unit = { widget ->
                firebaseEventHelper.logWidgetClickEvent(widget.title, FirebaseEventHelper.WidgetViewType.List)
                contactUsListener.navigateToURL(widget.widgetURL)
            }

            val adapter = WidgetAdapter(listingViewModel.listingModel.widgets, onWidgetSelected)
            // The span count equals the widget count, so all widgets sit in one row. For example,
            // three widgets make three columns.
            widgets_recycler_view.layoutManager =
                GridLayoutManager(widgets_recycler_view.context, listingViewModel.listingModel.widgets.size)
            widgets_recycler_view.adapter = adapter
        }
    }

    private fun setButtons() {
        // The call button's label comes from the formatted number. The dialled number is passed
        // separately to makePhoneCall.
        itemView.text_call_seller.text = listingViewModel.listingModel.retailFormattedPhoneNumber

        // Logs a Call event before handing the listing ID and both phone number forms to the
        // listener.
        itemView.button_call.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType(listingViewModel.listingModel))
            contactUsListener.makePhoneCall(
                listingViewModel.listingModel.listingID,
                listingViewModel.listingModel.retailPhoneNumber,
                listingViewModel.listingModel.retailFormattedPhoneNumber
            )

        }
        // When texting is enabled, the text button shows the formatted number, or an empty string
        // if that is null.
        if (listingViewModel.listingModel.isRetailPhoneNumberTextEnabled) {
            itemView.button_text_Seller.visibility = View.VISIBLE
            itemView.text_text_seller.text = listingViewModel.listingModel.retailFormattedPhoneNumber ?: ""
            itemView.button_text_Seller.setOnClickListener {
                contactUsListener.textSeller(listingViewModel.listingModel)
            }
        } else {
            itemView.button_text_Seller.visibility = View.GONE
        }

        itemView.button_warranty_badge.setOnClickListener {
            warrantyBadgeListener.checkWarranty(listingViewModel.listingModel)
        }
        // set check availability button state
        if (listingViewModel.listingModel.showCheckAvailability) {
            itemView.button_availability.visibility = View.VISIBLE
        } else {
            itemView.button_availability.visibility = View.GONE
        }

        // Captions come from the first matching badge of each type. An empty badge list hides both
        // layouts and clears their text.
        if (listingViewModel.listingModel.badges.isNotEmpty()) {
            val warrantyBadge = listingViewModel.listingModel.badges.filter { it.badgeType == "Warranty" }
            if (warrantyBadge.size > 0) {
                itemView.warranty_badge_layout.visibility = View.VISIBLE
                itemView.warranty_text_view.text = warrantyBadge[0].badgeText
                // A left padding of 50 pixels on the CPO layout applies only when a warranty badge
                // is shown; otherwise it is reset to 0 so reused rows do not keep it.
                itemView.cpo_badge_layout.setPadding(50, 0, 0, 0)
            } else {
                itemView.warranty_badge_layout.visibility = View.GONE
                itemView.warranty_text_view.text = ""
                itemView.cpo_badge_layout.setPadding(0, 0, 0, 0)
            }
            val CPOTBadge = listingViewModel.listingModel.badges.filter { it.badgeType == "CPO" }
            if (CPOTBadge.size > 0) {
                itemView.cpo_badge_layout.visibility = View.VISIBLE
                itemView.cpo_text_view.text = CPOTBadge[0].badgeText
            } else {
                itemView.cpo_badge_layout.visibility = View.GONE
                itemView.cpo_text_view.text = ""
            }
        } else {
            itemView.warranty_badge_layout.visibility = View.GONE
            itemView.warranty_text_view.text = ""
            itemView.cpo_badge_layout.setPadding(0, 0, 0, 0)
            itemView.cpo_badge_layout.visibility = View.GONE
            itemView.cpo_text_view.text = ""
        }


        // This visibility and the availability visibility above are overwritten by
        // setContactButtons, called below, which hides both buttons and shows them again only when
        // the option count is one or two.
        if (listingViewModel.listingModel.showVideoChat) {
            itemView.button_video_chat.visibility = View.VISIBLE
        } else {
            itemView.button_video_chat.visibility = View.GONE
        }

        setWatchListButton()

        setContactButtons()

        setBadgeButtons()

        setCTAButton()

    }

    private fun setWatchListButton() {
        // Only an explicit true hides the button; null and false both show it.
        if (listingViewModel.listingModel.isAuctionResult == true) {
            itemView.button_watchlist.visibility = View.GONE
            itemView.watchlist_comment.visibility = View.GONE

        } else {
            itemView.button_watchlist?.visibility = View.VISIBLE
            // The listing's current isOnWatchList value picks remove or add. This method does not
            // change the model or the icon; that happens on a later bind.
            itemView.button_watchlist?.setOnClickListener {
                // it is the watchlist button itself. Its selected state goes to true on every
                // click and is not reset in this method.
                it.isSelected = true

                if (listingViewModel.listingModel.isOnWatchList) {
                    watchListClickListener.removeFromWatchList(listingViewModel.listingModel.listingID)
                } else {
                    watchListClickListener.addToWatchList(listingViewModel.listingModel.listingID)
                }
            }
            // Takes a local copy of the field for the rest of this branch. The click lambda above
            // still reads the field when clicked.
            val listingViewModel = this.listingViewModel


            if (listingViewModel.listingModel.isOnWatchList) {
                itemView.image_watchlist.setImageResource(R.drawable.watchlist_unsave)
                itemView.image_watchlist.isSelected = false
            } else {
                itemView.image_watchlist.setImageResource(R.drawable.watchlist_save)
                itemView.image_watchlist.isSelected = false
            }
            // The comment view appears only in rows built with watchlistListing set to true. Its
            // text and click listener are set in both cases.
            if (!watchlistListing) {
                itemView.watchlist_comment.visibility = View.GONE
            } else {
                itemView.watchlist_comment.visibility = View.VISIBLE
            }
            itemView.watchlist_comment.setComment(listingViewModel.listingModel.watchlistComment)
            // The listener receives this holder rather than a single value.
            itemView.watchlist_comment.setOnClickListener(WatchlistButtonClickListener(this))
        }
    }

    private fun setBadgeButtons() {
        itemView.button_warranty_badge.setOnClickListener {
            warrantyBadgeListener.checkWarranty(listingViewModel.listingModel)
        }
    }

    private fun setCTAButton() {
        val listingModel = listingViewModel.listingModel

        // The button shows only for the display groups "AT" and "BC" with isAuctionResult exactly
        // false. A null result value hides it.
        if (listOf("AT", "BC")
                .contains(listingModel.displayGroup) && listingModel.isAuctionResult == false
        ) {
            itemView.button_auction_cta.isVisible = true
            var iconDrawable = R.drawable.ic_clock_icon
            var textColor = R.color.pubTextColor
            var backgroundColor = R.color.colorPrimary

            // Defaults are the clock icon, pubTextColor and colorPrimary. An auction running today
            // switches to the gavel icon, the auctionTimeRed background and "Bid Now".
            val buttonText = if (listingModel.isAuctionOnToday) {
                iconDrawable = R.drawable.ic_gavel_icon
                backgroundColor = R.color.auctionTimeRed

                "Bid Now"
            } else "On Auction"
            // "BC" overrides the colours whatever the day. For example, a "BC" auction today shows
            // the gavel icon and "Bid Now" in black on equipmentFactsYellow.
            if (listingModel.displayGroup == "BC") {
                textColor = R.color.black
                backgroundColor = R.color.equipmentFactsYellow
            }


            // The icon is tinted with the same colour as the text, so both change together.
            itemView.text_auction_cta.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, 0, 0, 0)
            itemView.text_auction_cta.compoundDrawableTintList =
                ColorStateList.valueOf(itemView.context.getColor(textColor))
            itemView.text_auction_cta.text = buttonText
            itemView.text_auction_cta.setTextColor(itemView.context.getColor(textColor))

            itemView.button_auction_cta.backgroundTintList =
                ColorStateList.valueOf(itemView.context.getColor(backgroundColor))
        } else {
            itemView.button_auction_cta.isVisible = false
        }

        // The click listener depends only on websiteURL, not on whether the button is visible, so
        // a hidden button may still hold a listener.
        if (listingModel.websiteURL.isNotEmpty()) {
            itemView.button_auction_cta.setOnClickListener(CtaButtonClickListener(listingModel, this))
        } else {
            itemView.button_auction_cta.setOnClickListener(null)
        }
    }

    /**
     * Attaches every contact handler, hides all contact buttons, then shows either the single
     * Contact Us button or the individual buttons, depending on how many options exist.
     */
    private fun setContactButtons() {
        itemView.button_contact_us.setOnClickListener { contactUsListener.contactUsClicked(listingViewModel.listingModel) }
        itemView.button_availability.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingViewModel.listingModel))
            contactUsListener.checkAvailability(listingViewModel.listingModel)
        }
        itemView.button_video_chat.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingViewModel.listingModel))
            contactUsListener.videoChat(listingViewModel.listingModel)
        }
        itemView.button_listing_email_seller.setOnClickListener {
            contactUsListener.emailSeller(listingViewModel.listingModel)
        }
        itemView.button_fb_messenger.setOnClickListener { contactUsListener.contactUsClicked(listingViewModel.listingModel) }
        itemView.button_whats_app.setOnClickListener { contactUsListener.contactUsClicked(listingViewModel.listingModel) }

        // reset buttons for easy state changes
        itemView.button_contact_us.visibility = View.GONE
        itemView.button_availability.visibility = View.GONE
        itemView.button_listing_email_seller.visibility = View.GONE
        itemView.button_video_chat.visibility = View.GONE
        itemView.button_fb_messenger.visibility = View.GONE
        itemView.button_whats_app.visibility = View.GONE

        // get contact options
        val options = getContactOptions(listingViewModel.listingModel)
        // The count includes texting and Buy Now, which have no entry in the options map. For
        // example, availability plus email plus a Buy Now URL makes 3.
        var numOfOptions = options.size
        if (listingViewModel.listingModel.isRetailPhoneNumberTextEnabled) {
            numOfOptions++
        }
        // A null or empty buyNowURL adds nothing to the count.
        if (listingViewModel.listingModel.buyNowURL != null && listingViewModel.listingModel.buyNowURL!!.isNotEmpty()) {
            numOfOptions++
        }
        // Three or more options collapse into Contact Us alone. With one or two, only the mapped
        // buttons are shown, so a count made up only of texting and Buy Now leaves all of these
        // buttons hidden.
        if (numOfOptions >= 3) {
            // if 3 or more options then show the contact us button
            itemView.button_contact_us.visibility = View.VISIBLE
        } else if (numOfOptions >= 1) {
            // otherwise check what options are available and display just those buttons
            for (key in options.keys) {
                // Hashtable iteration order is not defined, but each key sets its own button, so
                // the order does not change the outcome.
                when (key) {
                    "Check Availability" -> itemView.button_availability.visibility = View.VISIBLE
                    "Email Seller" -> itemView.button_listing_email_seller.visibility = View.VISIBLE
                    "Video Chat" -> itemView.button_video_chat.visibility = View.VISIBLE
                    "Messenger" -> itemView.button_fb_messenger.visibility = View.VISIBLE
                    "WhatsApp" -> itemView.button_whats_app.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null header hides the whole display group strip. Otherwise the label, its colours and the
     * optional icon come from the header.
     */
    private fun setDisplayGroup(listingHeader: ListingHeader?) {
        if (listingHeader != null) {
            itemView.layout_display_group.visibility = View.VISIBLE
            itemView.text_display_group_label.text = listingHeader.displayText.uppercase(Locale.getDefault())
            itemView.text_display_group_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // nothing here catches it. The strip and the label share the same background colour.
            itemView.text_display_group_label.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))
            itemView.text_display_group_label.setTextColor(Color.parseColor(listingHeader.textColor))
            itemView.layout_display_group.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))

            // An empty image URL hides the icon. With a URL, the icon is made visible only after a
            // successful load, and a failed load leaves its visibility as it was.
            if (listingHeader.imageURL.isEmpty()) {
                itemView.image_display_group_icon.visibility = View.GONE
            } else {
                Picasso.get()
                    .load(listingHeader.imageURL)
                    .priority(Picasso.Priority.LOW)
                    .into(
                        itemView.image_display_group_icon,
                        object : Callback {
                            override fun onSuccess() {
                                itemView.image_display_group_icon.visibility = View.VISIBLE
                            }

                            override fun onError(e: Exception?) {
                            }

                        })

            }
        } else {
            itemView.layout_display_group.visibility = View.GONE
        }
    }

    /**
     * A non-empty bid price from the auction information replaces the whole regular price block.
     * Otherwise the retail price and the MSRP fill that block.
     */
    private fun setPrices() {
        // The bid price is used only when auction information exists and its bid price string is
        // non-empty.
        if (listingViewModel.listingModel.auctionInformation != null && listingViewModel.listingModel.auctionInformation!!.bidPriceString.isNotEmpty()
        ) {
            itemView.bid_price_layout.visibility = View.VISIBLE
            itemView.price_layout.visibility = View.GONE

            itemView.bid_price_value.text =
                listingViewModel.listingModel.auctionInformation!!.bidPriceString
        } else {
            itemView.bid_price_layout.visibility = View.GONE
            itemView.price_layout.visibility = View.VISIBLE

            if (listingViewModel.listingModel.retailPriceString.isNotEmpty()) {
                itemView.text_listing_price.visibility = View.VISIBLE
                itemView.text_listing_price.text = listingViewModel.listingModel.retailPriceString
            } else {
                itemView.text_listing_price.visibility = View.GONE
            }

            // Null or empty hides both the MSRP label and price.
            if (listingViewModel.listingModel.msrpPriceString.isNullOrEmpty()) {
                itemView.text_msrp_label.visibility = View.GONE
                itemView.text_msrp_price.visibility = View.GONE
            } else {
                // The string is split on single spaces: the first token becomes the label and the
                // second the struck-through price. For example, "MSRP $50,000" gives "MSRP" and
                // "$50,000". Any third token is dropped, and a one-word string shows an empty
                // price.
                val msrp = listingViewModel.listingModel.msrpPriceString?.split(" ")

                itemView.text_msrp_label.visibility = View.VISIBLE
                itemView.text_msrp_label.text = if (msrp!!.isNotEmpty()) {
                    msrp[0]
                } else {
                    ""
                }

                itemView.text_msrp_price.visibility = View.VISIBLE
                itemView.text_msrp_price.text = if (msrp.size > 1) {
                    msrp[1]
                } else {
                    ""
                }
                // The strike flag is OR-ed into the existing paint flags, so other flags stay set.
                itemView.text_msrp_price.paintFlags =
                    itemView.text_msrp_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    private fun setWholesalePrice() {
        // Needs showWholeSale to be exactly true and a non-empty price string; otherwise the
        // layout is hidden.
        if (listingViewModel.listingModel.showWholeSale == true && listingViewModel.listingModel.wholeSalePriceString.isNotEmpty()) {
            itemView.wholesale_price_layout.visibility = View.VISIBLE
            itemView.wholesale_price_value.text = listingViewModel.listingModel.wholeSalePriceString
        } else {
            itemView.wholesale_price_layout.visibility = View.GONE
        }
    }

    private fun setAddedTime() {
        val addedOnTime = listingViewModel.listingModel.addedOnTime
        // The text is set even when empty, so a reused row never keeps the previous listing's
        // value.
        itemView.added_time_layout.visibility = if (addedOnTime.isNotEmpty()) View.VISIBLE else View.GONE
        itemView.added_time_value.text = addedOnTime
    }

    private fun setUpdatedTime() {
        val updatedOnTime = listingViewModel.listingModel.updatedOnTime
        itemView.updated_time_layout.visibility = if (updatedOnTime.isNotEmpty()) View.VISIBLE else View.GONE
        itemView.updated_time_value.text = updatedOnTime
    }

    private fun setPreAuctionTime() {
        val preAuctionTime = listingViewModel.listingModel.preAuctionTime

        // Absence is signalled by null here, unlike the added and updated times, which use empty
        // strings.
        if (preAuctionTime == null) {
            itemView.pre_at_layout.visibility = View.GONE
        } else {
            itemView.pre_at_layout.visibility = View.VISIBLE
            itemView.tv_pre_at_date.text = preAuctionTime.preAuctionTimeDateLabel
            itemView.tv_pre_at_price.text = preAuctionTime.preAuctionTimePriceLabel
        }
    }

    private fun setRentalLease() {
        // The chosen branch sets the label and yields the URL. With both rent and lease set, the
        // rental link is used and the lease link is ignored.
        val rentalUrl = when {
            listingViewModel.listingModel.isForRent == true && listingViewModel.listingModel.isForLease == true -> {
                itemView.rental_lease_wrapper.visibility = View.VISIBLE
                itemView.rental_lease_text_view.text = "View Rental & Lease Prices"
                listingViewModel.listingModel.rentalUrlLink
            }

            listingViewModel.listingModel.isForRent == true -> {
                itemView.rental_lease_wrapper.visibility = View.VISIBLE
                itemView.rental_lease_text_view.text = "View Rental Prices"
                listingViewModel.listingModel.rentalUrlLink
            }

            listingViewModel.listingModel.isForLease == true -> {
                itemView.rental_lease_wrapper.visibility = View.VISIBLE
                itemView.rental_lease_text_view.text = "View Lease Prices"
                listingViewModel.listingModel.leaseUrlLink
            }

            else -> {
                itemView.rental_lease_wrapper.visibility = View.GONE
                // Returns from the whole method, so the click setup below runs only when the
                // wrapper is shown.
                return
            }
        }

        // A null or empty link leaves the label visible but removes the click handling.
        if (!rentalUrl.isNullOrEmpty()) {
            itemView.rental_lease_wrapper.isClickable = true
            itemView.rental_lease_wrapper.setOnClickListener { rentalLeaseListener(rentalUrl) }
        } else {
            itemView.rental_lease_wrapper.isClickable = false
            itemView.rental_lease_wrapper.setOnClickListener(null)
        }
    }

    private fun setBuyNowListener() {
        val buyNowUrl = listingViewModel.listingModel.buyNowURL
        // The URL is captured at bind time. When it is missing, the button is hidden but its old
        // listener is not cleared.
        if (buyNowUrl.isNullOrEmpty()) {
            itemView.button_buy_now.visibility = View.GONE
        } else {
            itemView.button_buy_now.visibility = View.VISIBLE
            itemView.button_buy_now.setOnClickListener {
                buyNowListener(buyNowUrl)
            }
        }
    }

    private fun setBuyersPremium() {
        itemView.view_buyers_text_view.setOnClickListener {
            openBuyersPremium(listingViewModel.listingModel.listingID)
        }

        // Shows for "AT" only when not an auction result (false, not null), and for "BC" always.
        if ((listingViewModel.listingModel.displayGroup == "AT" && listingViewModel.listingModel.isAuctionResult == false)
            || listingViewModel.listingModel.displayGroup == "BC"
        ) {
            itemView.buyers_premium_wrapper.visibility = View.VISIBLE
            // Without a buyer's premium, "AT" shows the no-premium text, while "BC" shows neither
            // text, leaving the wrapper visible but empty.
            if (listingViewModel.listingModel.isBuyersPremium) {
                itemView.view_buyers_text_view.visibility = View.VISIBLE
                itemView.no_buyers_text_view.visibility = View.GONE
            } else {
                itemView.view_buyers_text_view.visibility = View.GONE
                if (listingViewModel.listingModel.displayGroup == "AT") {
                    itemView.no_buyers_text_view.visibility = View.VISIBLE
                } else {
                    itemView.no_buyers_text_view.visibility = View.GONE
                }
            }
        } else {
            itemView.buyers_premium_wrapper.visibility = View.GONE
        }
    }

    /**
     * set the price groups in the price group recycler view
     */
    private fun setPriceGroups() {
        // An empty list hides the view and leaves its old adapter in place.
        if (listingViewModel.listingModel.priceGroups.isNotEmpty()) {
            val priceGroups = listingViewModel.listingModel.priceGroups
            // Vertical scrolling is switched off, so every price group is laid out inside the row
            // instead of in a scrollable box.
            val layoutManager = object : LinearLayoutManager(itemView.price_group_recycler_view.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            itemView.price_group_recycler_view.visibility = View.VISIBLE
            itemView.price_group_recycler_view.layoutManager = layoutManager
            itemView.price_group_recycler_view.adapter = PriceGroupAdapter(priceGroups)
            // Joins the pool already given to the spec list in bind.
            itemView.price_group_recycler_view.setRecycledViewPool(viewPool)
        } else {
            itemView.price_group_recycler_view.visibility = View.GONE
        }
    }

    private fun setAuctionInfo() {
        if (listingViewModel.listingModel.auctionInformation != null) {
            itemView.auction_info_layout.visibility = View.VISIBLE

            // set the bid count
            if (listingViewModel.listingModel.auctionInformation!!.numberOfBids != null
                && listingViewModel.listingModel.auctionInformation!!.numberOfBids!! > 0
            ) {
                // The bid count shows only when it is present and above zero. Zero or null hide
                // it.
                itemView.bid_count_layout.visibility = View.VISIBLE
                itemView.bid_count_value_text_view.text =
                    listingViewModel.listingModel.auctionInformation!!.numberOfBids.toString()
            } else {
                itemView.bid_count_layout.visibility = View.GONE
                itemView.bid_count_value_text_view.text = ""
            }

            // set the bid date
            if (listingViewModel.listingModel.auctionInformation!!.dateLabel.isNotEmpty() && listingViewModel.listingModel.auctionInformation!!.dateValue.isNotEmpty()) {
                // Label and value must both be non-empty. The label gets a ": " suffix, so "Ends"
                // becomes "Ends: ".
                itemView.bid_date_layout.visibility = View.VISIBLE
                itemView.bid_date_label_text_view.text =
                    "${listingViewModel.listingModel.auctionInformation!!.dateLabel}: "
                itemView.bid_date_value_text_view.text =
                    listingViewModel.listingModel.auctionInformation!!.dateValue
            } else {
                itemView.bid_date_layout.visibility = View.GONE
                itemView.bid_date_label_text_view.text = ""
                itemView.bid_date_value_text_view.text = ""
            }

            // set the time remaining
            if (listingViewModel.listingModel.auctionInformation!!.timeLeft.isNotEmpty()) {
                itemView.bid_time_remaining_layout.visibility = View.VISIBLE
                itemView.bid_time_remaining_value_text_view.text =
                    listingViewModel.listingModel.auctionInformation!!.timeLeft
            } else {
                itemView.bid_time_remaining_layout.visibility = View.GONE
                itemView.bid_time_remaining_value_text_view.text = ""
            }
        } else {
            // Without auction information, every auction sub-layout is hidden and cleared, so a
            // reused row shows no leftover values.
            itemView.auction_info_layout.visibility = View.GONE
            itemView.bid_count_layout.visibility = View.GONE
            itemView.bid_date_layout.visibility = View.GONE
            itemView.bid_time_remaining_layout.visibility = View.GONE

            itemView.bid_count_value_text_view.text = ""
            itemView.bid_date_label_text_view.text = ""
            itemView.bid_date_value_text_view.text = ""
            itemView.bid_time_remaining_value_text_view.text = ""
        }
    }

    private fun setMachineLocation() {
        val location = listingViewModel.listingModel.machineLocation
        // Requires a location object with shouldDisplayLocation exactly true. The text views are
        // only written when it is shown.
        val shouldDisplay = location != null && location.shouldDisplayLocation == true

        if (shouldDisplay) {
            itemView.machine_location_title.text = location?.displayTitle
            itemView.machine_location_text_view.text = location?.formattedLocation
        }
        itemView.machine_location_layout.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    /**
     * Copies at most the first four specs into a new list. For example, six specs give the first
     * four, two give both, and none give an empty list.
     */
    private fun getSpecList(listing: ListingModel): List<Any> {
        val listSpecLengthToDisplay = 4
        val specList = mutableListOf<Any>()

        var listLength = listing.specs.size
        if (listLength >= listSpecLengthToDisplay) {
            listLength = listSpecLengthToDisplay
        }

        for (idx in 0 until listLength) {
            specList.add(
                listing.specs[idx]
            )
        }

        return specList
    }

    /**
     * Maps a fixed label to a value for each contact channel that is enabled. The labels must
     * match the keys checked in setContactButtons. The flag options store "true", and the
     * messenger and WhatsApp entries store their non-empty URLs.
     */
    private fun getContactOptions(listing: ListingModel): Hashtable<String, String> {
        // A new table on each call, so options never carry over from a previously bound listing.
        val options = Hashtable<String, String>()
        if (listing.showCheckAvailability) options["Check Availability"] =
            listing.showCheckAvailability.toString()
        if (listing.showSAM) options["Email Seller"] =
            listing.showSAM.toString()
        if (listing.showVideoChat) options["Video Chat"] =
            listing.showVideoChat.toString()
        if (listing.fBMessengerURL != null && listing.fBMessengerURL!!.isNotEmpty()) {
            options["Messenger"] = listing.fBMessengerURL.toString()
        }
        if (listing.whatsAppURL != null && listing.whatsAppURL!!.isNotEmpty()) {
            options["WhatsApp"] = listing.whatsAppURL.toString()
        }

        return options
    }



}

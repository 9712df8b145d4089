package com.tallenix.tradesites.ui.details

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.main.TabbedMainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.shared.WatchlistCommentView
import javax.inject.Inject

/**
 * Displays a detail page for a product
 */
class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    @Inject
    lateinit var appReviewService: AppReviewService
    @Inject lateinit var encryptedSharedPreferences: EncryptedSharedPreferences
    private var updateSAMFields = false

    private fun setSAM() {
        // The contact fields are prefilled from stored values before showSAM is checked, so they
        // are filled even when the section ends up hidden.
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText(encryptedSharedPreferences.decryptedFirstName)
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText(encryptedSharedPreferences.decryptedLastName)
        requireView().findViewById<EditText>(R.id.edit_text_email).setText(encryptedSharedPreferences.decryptedEmail)
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText(encryptedSharedPreferences.decryptedBillingPhone)
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText(encryptedSharedPreferences.decryptedUserPostalCode)

        // Every link up to showSAM must be non-null here, so this runs only after the details have
        // loaded. The !! throws if showSAM is missing.
        if (!getViewModel().details.value?.resource?.data?.showSAM!!) {
            requireView().findViewById<LinearLayout>(R.id.sam_section).visibility = View.GONE
        } else {
            // The checkbox is updated only when the postal field loses focus, not on each
            // keystroke.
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
            // The flag is reset only when the section is shown. When the section is hidden,
            // updateSAMFields keeps its old value.
            updateSAMFields = false
        }
    }

    private fun setBuyersPremium() {
        requireView().findViewById<TextView>(R.id.view_buyers_text_view).setOnClickListener {
            (activity as TabbedMainActivity?)?.buyersPremiumDialogFragment(
                getViewModel().details.value?.resource?.data?.buyersPremiumTableHtml ?: ""
            )
        }
        // The premium section is shown only for "AT" listings that are not auction results, or for
        // any "BC" listing. In every other case its visibility is left as the layout set it.
        if ((getViewModel().displayGroup == "AT" && getViewModel().details.value?.resource?.data?.isAuctionResult == false)
            || getViewModel().displayGroup == "BC"
        ) {
            requireView().findViewById<RelativeLayout>(R.id.buyers_premium_wrapper).visibility =
                    View.VISIBLE
            // On this branch isBuyersPremium must be non-null, or the !! throws.
            if (getViewModel().details.value?.resource?.data?.isBuyersPremium!!) {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility =
                        View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility =
                        View.GONE
                // Only "AT" shows the "no buyer's premium" text. For "BC" without a premium,
                // neither text is made visible.
                if (getViewModel().displayGroup == "AT") {
                    requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility =
                            View.VISIBLE
                }
            }
        }
    }

    private fun setAuctionInfo() {
        if (getViewModel().details.value?.resource?.data?.auctionInformation != null) {
            requireView().findViewById<LinearLayout>(R.id.auction_info_layout).visibility =
                    View.VISIBLE
            if (getViewModel().details.value?.resource?.data?.auctionInformation!!.numberOfBids != null) {
                // Bid counts of zero leave the count row at its layout visibility.
                if (getViewModel().details.value?.resource?.data?.auctionInformation!!.numberOfBids!! > 0) {
                    requireView().findViewById<LinearLayout>(R.id.bid_count_layout).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(R.id.bid_count_value_text_view).text =
                            getViewModel().details.value?.resource?.data?.auctionInformation!!.numberOfBids!!.toString()
                }
            }

            val label = getViewModel().details.value?.resource?.data?.auctionInformation!!.dateLabel
            val value = getViewModel().details.value?.resource?.data?.auctionInformation!!.dateValue
            // The row needs both parts. A label "X" with value "Y" shows as "X: " next to "Y".
            if (label.isNotEmpty() && value.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.bid_date_layout).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.bid_date_label_text_view).text =
                        "$label: "
                requireView().findViewById<TextView>(R.id.bid_date_value_text_view).text = value
            }
            if (getViewModel().details.value?.resource?.data?.auctionInformation!!.timeLeft.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.bid_time_remaining_layout).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.bid_time_remaining_value_text_view).text =
                        getViewModel().details.value?.resource?.data?.auctionInformation!!.timeLeft
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.auction_info_layout).visibility =
                    View.GONE
        }
    }

    private fun setMakeAnOffer() {
        if (getViewModel().details.value?.resource?.data?.showMakeAnOffer == true) {
            requireView().findViewById<RelativeLayout>(R.id.button_make_offer).visibility =
                    View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.button_make_offer).setOnClickListener { buttonView ->
                hideKeyboard(buttonView)
                // The loaded data must exist when the button is clicked. It is wrapped in a
                // serializable model so it can travel as a navigation argument.
                val offerArguments = SerializableDetailsModel(getViewModel().details.value?.resource?.data!!)
                val navigationArguments = mapOf(
                    NavigationArgumentsFactory.MessageArgumentKeys.Details.key to offerArguments,
                    NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.OFFER
                )
                // The arguments are stored before navigate() so the message screen can read them
                // when it opens.
                NavigationArgumentsFactory.setNavigationArguments(navigationArguments)
                findNavController().navigate(DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment())
                // The review service is told only while the fragment is still attached to an
                // activity.
                activity?.let {
                    appReviewService.performedDetailsPageAction(it)
                }
            }
        }
    }

    private fun updateWatchListView(isOnWatchList: Boolean) {
        // The selected state is always cleared. The save or unsave icon alone shows the watchlist
        // state.
        requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = false
        if (isOnWatchList) {
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_unsave)
            requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_save)
            requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).visibility = View.GONE
            getViewModel().details.value?.resource?.data?.watchlistComment = ""
        }
        requireView().findViewById<WatchlistCommentView>(R.id.watchlist_comment).setComment(getViewModel().details.value?.resource?.data?.watchlistComment ?: "")
    }
}

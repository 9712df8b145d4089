package com.tallenix.tradesites.ui.details

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import javax.inject.Inject

class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    @Inject lateinit var appReviewService: AppReviewService
    
    private fun setExternalPopup() {
        viewModel.details.value?.resource?.data?.websiteURL?.let { url ->
            if (url.isNotEmpty()) {
                view?.findViewById<ImageView>(R.id.image_view_external_popup)?.setOnClickListener {
                    hideKeyboard(it)
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Website, listingType())

                    // The URL is read again at tap time, so a details refresh after setup is
                    // honored; an empty string is passed if it has since gone.
                    navigateToURL(viewModel.details.value?.resource?.data?.websiteURL ?: "")
                }
            }
        }
    }

    private fun setCTAButton() {
        val details = viewModel.details.value?.resource?.data ?: return
        // Only display groups "AT" and "BC" get the auction button, and only when isAuctionResult
        // is exactly false, so a null result hides it.
        val isAuction = if (listOf("AT","BC").contains(viewModel.displayGroup) && details.isAuctionResult == false) { true } else { false }
        if (isAuction) {
            val relativeLayout = view?.findViewById<RelativeLayout>(R.id.button_auction_cta)
            relativeLayout?.visibility = View.VISIBLE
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

            // This runs after the today check, so "BC" keeps the gavel icon and "Bid Now" text but
            // always uses the yellow background with black text.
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

        // The listener is set even when the button is hidden; with no website URL the button gets
        // no click action here.
        if (!details.websiteURL.isNullOrEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.button_auction_cta)?.setOnClickListener {
                navigateToURL(details.websiteURL)
            }
        }
    }

    private fun setTextSellerButton() {
        val details = viewModel.details.value?.resource?.data
        if (details != null && details.isRetailPhoneNumberTextEnabled) {
            val button = view?.findViewById<RelativeLayout>(R.id.button_text_Seller)
            button?.visibility = View.VISIBLE

            val buttonTextView = view?.findViewById<TextView>(R.id.text_text_seller)
            buttonTextView?.text = viewModel.details.value?.resource?.data?.retailFormattedPhoneNumber ?: ""

            view?.findViewById<RelativeLayout>(R.id.button_text_Seller)?.setOnClickListener {
                val phoneNumber = viewModel.details.value?.resource?.data?.retailPhoneNumberInternationalFormat
                viewModel.logPhoneClick(viewModel.listingId, phoneNumber ?: "", "Retail Text Phone")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phoneNumber"))
                // Assumes details are still loaded when tapped, which holds while this button is
                // shown, since it is only made visible for non-null details.
                intent.putExtra("sms_body", getTextMessageBody(viewModel.details.value?.resource?.data!!))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, listingType())
                startActivity(intent)
            }
        } else {
            val button = view?.findViewById<RelativeLayout>(R.id.button_text_Seller)
            button?.visibility = View.GONE
        }
    }

    private fun setContactButtons() {
        view?.findViewById<RelativeLayout>(R.id.button_contact_us)?.setOnClickListener {
            displayContactUsOptions()
        }

        view?.findViewById<RelativeLayout>(R.id.button_availability)?.setOnClickListener {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
            val action = DetailsFragmentDirections.tabbedNavigationActionSendAMessageFragment()
            // The same details are required at tap time; they are wrapped in a serializable copy
            // because the message screen receives them through NavigationArgumentsFactory rather
            // than the nav action.
            val details = viewModel.details.value?.resource?.data!!
            val serialzableDetails = SerializableDetailsModel(details)
            NavigationArgumentsFactory.setNavigationArguments(mapOf(
                NavigationArgumentsFactory.MessageArgumentKeys.Details.key to serialzableDetails,
                NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY))
            findNavController().navigate(action)
            // Counts as a details-page action for the review prompt only when the fragment is
            // still attached to an activity.
            activity?.let{ appReviewService.performedDetailsPageAction(it) }
        }

        view?.findViewById<RelativeLayout>(R.id.button_fb_messenger)?.setOnClickListener {
            val url = viewModel.details.value?.resource?.data?.fbMessengerURL
            // For logging, the number is whatever follows the m.me prefix; a missing URL logs an
            // empty string.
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
            viewModel.logPhoneClick(viewModel.listingId, processedPhoneNumber, "WhatsApp Text Phone")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType())
            startActivity(intent)
        }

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

        // Every contact button is hidden first, so a rerun for changed details only shows what the
        // current count allows.
        val relativeLayout = view?.findViewById<RelativeLayout>(R.id.button_contact_us)
        relativeLayout?.visibility = View.GONE

        view?.findViewById<RelativeLayout>(R.id.button_availability)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_fb_messenger)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_whats_app)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.button_video_chat)?.visibility = View.GONE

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

        // Three or more channels collapse into the single Contact Us button, one or two show their
        // own buttons, and zero leaves everything hidden. Text Seller and Buy Now add to the count
        // but are not shown by this loop.
        if (buttonCount >= 3) {
            relativeLayout?.visibility = View.VISIBLE
        } else if (buttonCount >= 1) {
            // The keys must match these exact labels; any other key is counted above but shows no
            // button.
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

}

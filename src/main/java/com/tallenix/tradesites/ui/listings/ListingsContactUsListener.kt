/*
 * Contact handlers for listings, each working through the list fragment's helpers and controllers.
 * The three message actions share one path: log an email event, store the listing and a message
 * type as navigation arguments, then navigate to the send-a-message screen, so the arguments must
 * be set before navigate is called. The text and call actions log the click through the fragment's
 * view model before building an intent, and a URL opens in whatever app handles ACTION_VIEW.
 */
package com.tallenix.tradesites.ui.listings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.MessageArgumentKeys
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsListener

class ListingsContactUsListener(
    private val fragment: ListFragment
) : ContactUsListener {

    override fun contactUsClicked(listing: ListingModel) {
        fragment.displayContactUsOptions(listing)
    }

    override fun checkAvailability(listingModel: ListingModel) {
        fragment.firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, fragment.listingType(listingModel))
        // The listing is wrapped in its serializable form before being stored under its key.
        NavigationArgumentsFactory.setNavigationArguments(
            mapOf(
                MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel),
                MessageArgumentKeys.MessageType.key to MessageType.CHECK_AVAILABILITY
            )
        )
        // Navigation comes after the arguments are stored, so the message screen gets this listing
        // and type.
        fragment.findNavController().navigate(
            ListFragmentDirections.tabbedNavigationActionSendAMessageFragment()
        )
    }

    /**
     * Same flow as checkAvailability, differing only in the VIDEO_CHAT message type.
     */
    override fun videoChat(listingModel: ListingModel) {
        fragment.firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, fragment.listingType(listingModel))
        NavigationArgumentsFactory.setNavigationArguments(
            mapOf(
                MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel),
                MessageArgumentKeys.MessageType.key to MessageType.VIDEO_CHAT
            )
        )
        fragment.findNavController().navigate(
            ListFragmentDirections.tabbedNavigationActionSendAMessageFragment()
        )
    }

    /**
     * Same flow again, with the EMAIL message type.
     */
    override fun emailSeller(listingModel: ListingModel) {
        fragment.firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, fragment.listingType(listingModel))
        NavigationArgumentsFactory.setNavigationArguments(
            mapOf(
                MessageArgumentKeys.Listing.key to SerializableListingModel(listingModel),
                MessageArgumentKeys.MessageType.key to MessageType.EMAIL
            )
        )
        fragment.findNavController().navigate(
            ListFragmentDirections.tabbedNavigationActionSendAMessageFragment()
        )
    }

    override fun textSeller(listing: ListingModel) {
        val retailNumber = listing.retailPhoneNumberInternationalFormat

        // A null retail number is logged and used as an empty string, so the SMS app opens with no
        // recipient but with the prefilled body.
        fragment.viewModel.logPhoneClick(listing.listingID, retailNumber ?: "", "Retail Text Phone")

        val textIntent =
            Intent(
                Intent.ACTION_VIEW,
                "sms:${retailNumber ?: ""}".toUri()
            ).putExtra("sms_body", fragment.getTextMessageBody(listing))
        // Unlike the message actions, the listing type here comes from the attachment flag rather
        // than from fragment.listingType.
        val listingType = if (listing.isAttachment) {
            FirebaseEventHelper.ListingType.Attachment
        } else {
            FirebaseEventHelper.ListingType.Listing
        }

        fragment.firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, listingType)
        fragment.startActivity(textIntent)
    }

    override fun makePhoneCall(
        listingID: Long,
        phoneNumber: String,
        formattedNumber: String
    ) {
        // The click is logged before confirmation, so it is counted even if the user dismisses the
        // sheet.
        fragment.viewModel.logPhoneClick(listingID, phoneNumber, "Retail Phone")
        // Runs only when the user confirms in the bottom sheet that shows the formatted number.
        val onPositiveClicked = Runnable {
            val phoneCallIntent =
                Intent(
                    Intent.ACTION_CALL,
                    "tel:$phoneNumber".toUri()
                )
            val context = fragment.context
            // ACTION_CALL needs CALL_PHONE to be granted; without it, or without a context, the
            // permission is requested instead and no call is placed on this tap.
            if (context != null &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            ) {
                fragment.startActivity(phoneCallIntent)
            } else {
                // Ask for the call permission with request code 1
                fragment.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
            }
        }

        ActionBottomSheetDialog.create(formattedNumber, onPositiveClicked).show(fragment.parentFragmentManager, ActionBottomSheetDialog.TAG)
    }

    override fun navigateToURL(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // If the fragment is detached, activity is null and nothing opens.
        fragment.activity?.startActivity(intent)
    }
}

package com.tallenix.tradesites.ui.details

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.DetailsSpecSectionAdapter
import java.util.Hashtable
import javax.inject.Inject

/**
 * Shows listing details and routes contact actions (warranty, availability, Messenger, WhatsApp,
 * video chat) to navigation or external intents.
 */
class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {
    @Inject
    lateinit var appReviewService: AppReviewService

    /**
     * Adds the warranty badge and makes tapping it open Send a Message as a warranty request.
     */
    private fun setCheckWarrantyButton() {
        addWarrantyBadgePhoto()
        // Set badge image click listener
        requireView().findViewById<ImageButton>(R.id.button_warranty_badge).setOnClickListener { view ->
            hideKeyboard(view)
            getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Email, listingType())

            val details = viewModel.details.value?.resource?.data

            // Navigate to Send a Message Screen
            val detailsParam = SerializableDetailsModel(details!!)
            val arguments = mapOf(
                NavigationArgumentsFactory.MessageArgumentKeys.Details.key to detailsParam,
                NavigationArgumentsFactory.MessageArgumentKeys.MessageType.key to MessageType.WARRANTY,
                NavigationArgumentsFactory.MessageArgumentKeys.IsWarrantyRequest.key to true,
            )
            // The arguments are stored before navigating so the Send a Message screen can read
            // them when it opens.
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
        // Hashtable throws on null values, so each entry is added only after its guard confirms
        // the value is non-null.
        val options = Hashtable<String, String?>()

        if (viewModel.details.value?.resource?.data?.showCheckAvailability == true) {
            // The guard requires true, so the stored value is always the string "true".
            options["Check Availability"] = viewModel.details.value?.resource?.data?.showCheckAvailability.toString()
        }

        // This tests for a non-null, non-empty URL, so a blank string "" is skipped.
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
            // Each Runnable captures only what it needs, so nothing runs until the sheet or the
            // single-option path calls it.
            contactOptions["Check Availability"] = Runnable {
                getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Email, listingType())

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

            contactOptions["Messenger"] = Runnable {
                viewModel.logPhoneClick(viewModel.getListingId(), fbPhoneNumber, "Facebook Messaging")

                // fbURL is non-null here because the surrounding guard rejected null or empty
                // URLs.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fbURL))
                getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Messenger, listingType())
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
                viewModel.logPhoneClick(viewModel.getListingId(), whatsAppPhone, "WhatsApp Text Phone")

                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(whatsAppUrl)
                )

                getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Whatsapp, listingType())
                startActivity(browserIntent)
            }
        }

        // Video Chat
        if (viewModel.details.value?.resource?.data?.showVideoChat == true) {
            contactOptions["Video Chat"] = Runnable {
                getFirebaseEventHelper().log(FirebaseEventHelper.EventType.Email, listingType())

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
            val modalBottomSheet = ContactUsBottomSheetDialog()
            modalBottomSheet.setRunnableCheckAvailability(contactOptions["Check Availability"])
            modalBottomSheet.setRunnableWhatsApp(contactOptions["WhatsApp"])
            modalBottomSheet.setRunnableFacebookMessenger(contactOptions["Messenger"])
            modalBottomSheet.setRunnableVideoChat(contactOptions["Video Chat"])
            modalBottomSheet.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        } else if (contactOptions.size == 1) {
            // Exactly one option means the only key is at index 0, so Hashtable's unspecified key
            // order does not matter; that action runs directly without showing the sheet.
            val key = contactOptions.keys.toTypedArray()[0]
            contactOptions[key]?.run()
        }

        // Possible App Review prompt
        activity?.let {
            // This runs in every case: after the sheet is shown, after the single option runs, and
            // when there are no options at all.
            appReviewService.performedDetailsPageAction(it)
        }
    }

    private fun getTextMessageBody(details: DetailsModel): String =
        "I have a question about the ${details.year} ${details.manufacturer} ${details.model} ${details.websiteURL}"

    private fun setSpecs() {
        val specs = viewModel.details.value?.resource?.data?.specs

        if (specs.isNullOrEmpty().not()) {
            // Layout manager with vertical scrolling disabled
            val recyclerLayoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
                // Vertical scrolling is turned off so the spec list does not scroll on its own.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val recyclerViewSpecs = requireView().findViewById<RecyclerView>(R.id.details_spec_recycler_view)
            recyclerViewSpecs.layoutManager = recyclerLayoutManager
            // The non-empty check above guarantees specs is non-null here, as long as details have
            // not changed in between.
            recyclerViewSpecs.adapter = DetailsSpecSectionAdapter(viewModel.details.value?.resource?.data?.specs!!)
        }
    }

    private fun setDescription() {
        // A null description is treated as empty, which hides both the header and the text.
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
}

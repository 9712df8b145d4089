/*
 * Shows the detail screen for one part listing and lets the user contact the seller about it.
 * onViewCreated stores the part ID from the navigation arguments in the view model. onStart wires
 * the container click handler and loads the subscription and privacy model. onResume registers the
 * fragment as the activity's share delegate, attaches the LiveData observers and fetches details
 * only if none are loaded; onPause undoes this. When the details LiveData reports SUCCESS,
 * addDetails fills every section, and each click handler reads the current details from
 * viewModel.partDetails.value at tap time. The send-a-message form is checked locally, sent
 * through the view model, and its result arrives through a second observed LiveData.
 */
package com.tallenix.tradesites.ui.parts.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.helpers.PrivacyPolicyHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.DetailsSpecSectionAdapter
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_part_details.*
import java.util.Hashtable
import javax.inject.Inject

/**
 * The class implements MenuShareButtonDelegate so that MainActivity's share menu reaches
 * shareListing while this fragment is registered as the delegate in onResume.
 */
class PartDetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    @Inject
    lateinit var appReviewService: AppReviewService

    /**
     * The property is typed as the view model interface but is built as
     * PartDetailsFragmentViewModelImpl through the factory inherited from BaseFragment, so it
     * lives as long as the fragment.
     */
    private val viewModel: PartDetailsFragmentViewModel by viewModels<PartDetailsFragmentViewModelImpl> { factory }
    private var snackbar: Snackbar? = null
    /**
     * This flag is set on every onViewCreated and cleared by setSAM. Stored contact details are
     * therefore written into the form once per view, and later SUCCESS emissions do not overwrite
     * what the user has typed.
     */
    private var updateSAMFields = false
    /**
     * shareListing sets this flag and onResume clears it. It keeps the share delegate registered
     * through the onPause that opening the share chooser causes.
     */
    private var shareMenuOpen = false
    /**
     * This model holds defaults until the view model callback in setupPartDetailsFragment replaces
     * it. sendMessage and the send-success handler then change it, and clearSendMessageForm
     * reapplies it.
     */
    private var emailSubAndAcknowledgement = EmailSubAndAcknowledgementModel()

    /**
     * This callback hides the image spinner whether Picasso loads the picture or fails.
     */
    private val imageCallback = object : Callback {
        override fun onSuccess() {
            image_loading.visibility = View.GONE
        }

        override fun onError(e: Exception) {
            image_loading.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_part_details, container, false)

    override fun onStart() {
        super.onStart()
        // Setup runs on every start, so the click listener, the getResString lambda and the
        // subscription and privacy model are refreshed each time the screen becomes visible again.
        setupPartDetailsFragment()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).menuShareButtonDelegate = this
        shareMenuOpen = false
        // A view event is logged on every resume, including a return from the share chooser or a
        // dialed call.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.PartDetail)
        // Observers must be attached before getPartDetails so that the LOADING state of a new
        // request reaches the UI.
        setObservers()
        getPartDetails()
    }

    override fun onPause() {
        super.onPause()
        // Opening the share chooser pauses the fragment, so the delegate is kept when the pause
        // came from shareListing.
        if (!shareMenuOpen) {
            (activity as MainActivity).menuShareButtonDelegate = null
        }
        // removeObservers also resets the view model's LiveData, so the next resume starts from
        // whatever state resetLiveData leaves.
        removeObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateSAMFields = true
        // Arguments are read only the first time, so a recreated view keeps the part ID already
        // set. A missing key gives 0L, and the `as Long` cast throws if the stored value is of
        // another type.
        if (!navigationArgumentsInitialized()) {
            navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
            viewModel.partID = navigationArguments.getOrDefault(
                NavigationArgumentsFactory.PartDetailsArgumentKeys.PartId.key,
                0L
            ) as Long
        }
    }

    private fun setupPartDetailsFragment() {
        requireView().findViewById<LinearLayout>(tallenix.machinery.app.R.id.layout_fragment_details).setOnClickListener {
            // Tapping the details container clears focus and hides the soft keyboard. Clearing
            // focus also triggers the postal field's focus listener.
            if (it.id != tallenix.machinery.app.R.id.edit_text_message) {
                hideKeyboard(it)
            }
        }
        // The view model resolves string resources through this fragment's getResString.
        viewModel.getResString = { getResString(it) }

        // The callback keeps the model for later reuse and applies it to the weekly-update and
        // privacy check boxes straight away.
        viewModel.getEmailSubAndAcknowledgement { model ->
            emailSubAndAcknowledgement = model
            updateCheckBoxes(model)
        }
    }

    private fun setObservers() {
        // The fragment itself is the lifecycle owner here, not the view, so these observers are
        // removed by hand in onPause.
        viewModel.partDetails.observe(this, Observer {
            when (it.state) {
                StatefulResource.State.LOADING -> {
                    layout_fragment_details.visibility = View.GONE
                    activity_indicator.visibility = View.VISIBLE
                }
                StatefulResource.State.SUCCESS -> {
                    // A SUCCESS with null data leaves the layout hidden and the spinner showing.
                    if(it.data != null) {
                        addDetails()
                        layout_fragment_details.visibility = View.VISIBLE
                        activity_indicator.visibility = View.GONE
                    }
                }
                else -> {
                    activity_indicator.visibility = View.GONE
                    // No snackbar appears when the error carries no message; the field keeps the
                    // last one made.
                    snackbar = it.message?.let { it1 -> Snackbar.make(layout_fragment_details, it1, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
            }
        })

        viewModel.sendAMessageResponse.observe(this, Observer {
            when (it.state) {
                // While sending, the submit button ignores clicks and shows its own spinner, which
                // blocks duplicate sends.
                StatefulResource.State.LOADING -> toggleSAMLoadingStatus(true)
                StatefulResource.State.SUCCESS -> {
                    context?.let { it1 ->
                        MessageDialog(it1, getString(R.string.success), getString(R.string.message_successfully_sent)).show()
                    }

                    // This must run before clearSendMessageForm, which reapplies the model. Once
                    // the user has accepted the policy, the statement is hidden for the rest of
                    // this view; if they have not, it stays shown.
                    emailSubAndAcknowledgement.privacyPolicyStatementVisible = !check_box_part_details_privacy_policy.isChecked

                    toggleSAMLoadingStatus(false)
                    clearSendMessageForm()
                }
                else -> {
                    context?.let { it1 ->
                        val message = it.message ?: R.string.stateful_resource_issue_else
                        MessageDialog(it1, getString(R.string.error), getString(message)).show()
                    }
                    toggleSAMLoadingStatus(false)
                }
            }
        })
    }

    private fun removeObservers() {
        viewModel.partDetails.removeObservers(this)
        viewModel.sendAMessageResponse.removeObservers(this)
        viewModel.resetLiveData()
    }

    private fun getPartDetails() {
        // A request is made only when there is no loaded data; a null LiveData value also counts
        // as none. Resuming after a call or a share reuses the details already shown.
        if (viewModel.partDetails.value?.hasData() != true) {
            viewModel.getPartDetails()
        }
    }

    // region Set-up viewHolder
    private fun addDetails() {
        // Buttons are wired before the text sections, and the form is filled only on the first
        // SUCCESS after view creation.
        setImage()
        setButtons()
        // trim removes the joining space when one part is empty. For example, an empty
        // manufacturer and part number "123" give "123".
        text_view_part_title.text = "${viewModel.partDetails.value?.resource?.data?.manufacturer} ${viewModel.partDetails.value?.resource?.data?.partNumber}".trim()
        text_view_retail_price.text = viewModel.partDetails.value?.resource?.data?.retailPriceString
        setSeller()
        setPartLocation()
        setSpecs()
        setDescription()
        if (updateSAMFields) setSAM()
    }

    /**
     * Picasso fits the first picture into the main image view with a centre crop. When the URL
     * list is empty or missing, the missing-photo drawable is shown centred instead.
     */
    private fun setImage() {
        // The first picture is the main photo. The spinner is hidden by PartDetailsImageCallback on success
        // or error, and directly when there are no pictures.
        if (viewModel.partDetails.value?.resource?.data?.pictureUrlList?.isNotEmpty() == true) {
            Picasso
                .get()
                .load(viewModel.partDetails.value?.resource?.data?.pictureUrlList?.get(0) ?: "")
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.missing_photo)
                .into(image_main_photo, PartDetailsImageCallback(this))
        } else {
            image_loading.visibility = View.GONE
            image_main_photo.setImageResource(R.drawable.missing_photo)
            image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // The counter shows the number of picture URLs; for example, three URLs display "3".
        text_images_count.text = viewModel.partDetails.value?.resource?.data?.pictureUrlList?.size.toString()
    }

    private fun setButtons() {
        setPhoneCallButton()
        setTextSellerButton()
        setExternalPopup()
        setContactButtons()
        setBuyNowButton()
        // These two handlers hide the keyboard first, so the postal field loses focus before the
        // action runs.
        layout_get_directions.setOnClickListener {
            hideKeyboard(it)
            getDirections()
        }
        button_submit_message.setOnClickListener {
            hideKeyboard(it)
            sendMessage()
        }
    }

    private fun setSeller() {
        val location = viewModel.partDetails.value?.resource?.data?.dealerLocation

        // A null location or a false display flag hides both seller lines.
        if (location?.shouldDisplayLocation == true) {
            text_view_seller_name.text = location.displayTitle
            text_view_city_state_zip.text = location.formattedLocation
        } else {
            text_view_seller_name.visibility = View.GONE
            text_view_city_state_zip.visibility = View.GONE
        }
    }

    private fun setPartLocation() {
        val location = viewModel.partDetails.value?.resource?.data?.machineLocation

        if (location?.shouldDisplayLocation == true) {
            text_view_part_location.text = location.displayTitle
            text_view_part_address.text = location.formattedLocation
        } else {
            text_view_part_location.visibility = View.GONE
            text_view_part_address.visibility = View.GONE
            // The directions button is hidden along with the address, because only the address
            // lines are shown for it.
            layout_get_directions.visibility = View.GONE
        }
    }

    private fun setSpecs() {

        val specList = viewModel.partDetails.value?.resource?.data?.specs

        // With no specs, the recycler view gets no adapter and shows nothing.
        if (!specList.isNullOrEmpty()) {
            // Vertical scrolling is turned off so the spec list does not scroll by itself and
            // moves with the page instead.
            val layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            details_spec_recycler_view.layoutManager = layoutManager
            details_spec_recycler_view.adapter = DetailsSpecSectionAdapter(specList)
        }
    }

    private fun setDescription() {
        val description = viewModel.partDetails.value?.resource?.data?.description ?: ""
        // A missing description counts as empty and hides both the heading and the text.
        if (description.isEmpty()) {
            text_view_description_title.visibility = View.GONE
            text_view_description.visibility = View.GONE
        } else {
            text_view_description.text = description
        }
    }

    private fun setTextSellerButton() {
        // The text button appears only when the listing enables SMS to the retail number. The raw
        // international-format number goes into the sms: URI, and the formatted number is shown as
        // the label.
        if (viewModel.partDetails.value?.resource?.data?.isRetailPhoneNumberTextEnabled == true) {
            button_text_Seller.visibility = View.VISIBLE
            text_text_seller.text = viewModel.partDetails.value?.resource?.data?.retailFormattedPhoneNumber
            button_text_Seller.setOnClickListener {
                val smsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + (viewModel.partDetails.value?.resource?.data?.retailPhoneNumberInternationalFormat ?: "")))
                // The prefilled SMS body comes from getTextMessageBody, which uses the listing's
                // description and website URL.
                smsIntent.putExtra("sms_body", getTextMessageBody(viewModel.partDetails.value?.resource?.data!!))
                startActivity(smsIntent)
            }
        } else {
            button_text_Seller.visibility = View.GONE
        }
    }

    private fun setPhoneCallButton() {
        val retailPhoneNumber = viewModel.partDetails.value?.resource?.data?.retailPhoneNumber
        // A null or empty retail number hides both call buttons.
        if (!retailPhoneNumber.isNullOrEmpty()) {
            text_call_seller.text = viewModel.partDetails.value?.resource?.data?.retailFormattedPhoneNumber

            // The raw number is reformatted for display in the bottom sheet, while the unformatted
            // number is used in the tel: URI.
            val formatNum = formattedNumber(retailPhoneNumber)

            val phoneCallBottomSheetDialog = ActionBottomSheetDialog.create(
                formatNum
            )
            {
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$retailPhoneNumber"))
                // The call starts directly only when CALL_PHONE is already granted. Otherwise
                // permission is requested with request code 1.
                if (context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CALL_PHONE) } == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent)
                } else {
                    requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
                }
            }
            // The two leading spaces separate the number from the label beside it.
            text_phone_number_value.text = "  $formatNum"

            // Both call buttons open the same bottom sheet instance and each tap is reported to
            // the app review service.
            button_phone.setOnClickListener {
                hideKeyboard(it)
                phoneCallBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
                activity?.let { it1 -> appReviewService.performedDetailsPageAction(it1) }
            }
            button_call.setOnClickListener {
                hideKeyboard(it)
                phoneCallBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
                activity?.let { it1 -> appReviewService.performedDetailsPageAction(it1) }
            }
        } else {
            button_phone.visibility = View.GONE
            button_call.visibility = View.GONE
        }
    }

    private fun setExternalPopup() {
        // The external-link icon gets a click handler only when the listing has a website URL.
        if (!viewModel.partDetails.value?.resource?.data?.websiteURL.isNullOrEmpty()) {
            image_view_external_popup.setOnClickListener {
                hideKeyboard(it)
                openBrowser(viewModel.partDetails.value?.resource?.data?.websiteURL ?: "")
            }
        }
    }

    private fun setContactButtons() {
        button_contact_us.setOnClickListener {
            displayContactUsOptions()
        }
        button_fb_messenger.setOnClickListener {
            val fbMessengerURL = viewModel.partDetails.value?.resource?.data?.fBMessengerURL
            val pinID = (fbMessengerURL ?: "").replace("https://m.me/", "")
            // Messenger and WhatsApp open their URLs directly through ACTION_VIEW, so the
            // installed app or a browser handles the link.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fbMessengerURL))
            startActivity(intent)
        }
        button_whats_app.setOnClickListener {
            val whatsAppURL = viewModel.partDetails.value?.resource?.data?.whatsAppURL
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppURL))
            startActivity(intent)
        }
        // This sets the same label that setPhoneCallButton sets. It runs later in setButtons, so
        // this value is the one that stays.
        text_call_seller.text = viewModel.partDetails.value?.resource?.data?.retailFormattedPhoneNumber
        // The count covers Messenger, WhatsApp, SMS texting and buy-now. For example, Messenger,
        // WhatsApp and buy-now give 3, which shows only the combined contact-us button. Messenger
        // alone gives 1, which shows the Messenger button. If only SMS or buy-now are present,
        // neither messenger button is shown.
        var validLinkCount = 0

        // All three buttons are hidden first, so each run decides their visibility from the
        // current data.
        button_contact_us.visibility = View.GONE
        button_fb_messenger.visibility = View.GONE
        button_whats_app.visibility = View.GONE

        val contactOptions = getContactOptions()
        validLinkCount = contactOptions.size
        if (viewModel.partDetails.value?.resource?.data?.isRetailPhoneNumberTextEnabled == true) validLinkCount += 1
        if (viewModel.partDetails.value?.resource?.data?.buyNowURL?.isNotEmpty() == true) validLinkCount += 1

        if (validLinkCount >= 3) {
            button_contact_us.visibility = View.VISIBLE
        } else if (validLinkCount >= 1) {
            for (key in contactOptions.keys) {
                if (key == "Messenger") {
                    button_fb_messenger.visibility = View.VISIBLE
                } else if (key == "WhatsApp") {
                    button_whats_app.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setBuyNowButton() {
        val buyNowURL = viewModel.partDetails.value?.resource?.data?.buyNowURL ?: ""
        // An empty or missing buy-now URL hides the button; otherwise it opens in a custom tab.
        if (buyNowURL.isEmpty()) {
            button_buy_now.visibility = View.GONE
        } else {
            button_buy_now.setOnClickListener {
                openBrowser(buyNowURL)
            }
        }
    }
// endregion

    //  region Private actions
    internal fun openImageGallery() {
        // The method does nothing until details are loaded. Null entries in the picture list are
        // copied as empty strings, so the gallery always receives the same number of URLs as
        // pictureCount.
        viewModel.partDetails.value?.resource?.data?.let {
            val imageArrayList = ArrayList<String>()
            val totalImages = viewModel.partDetails.value?.resource?.data?.pictureUrlList?.size ?: 0

            for (count in 0 until totalImages) {
                imageArrayList.add(viewModel.partDetails.value?.resource?.data?.pictureUrlList?.get(count) ?: "")
            }

            val imageGalleryDialog = ImageGalleryDialog().apply {
                imageUrls = imageArrayList
                pictureCount = totalImages
            }

            // The gallery is shown on the activity's fragment manager, and opening it counts as a
            // review action.
            activity?.supportFragmentManager?.let { it1 ->
                imageGalleryDialog.show(
                    it1,
                    "Custom Bottom Sheet"
                )
            }
            activity?.let { it1 -> appReviewService.performedDetailsPageAction(it1) }
        }
    }

    private fun getDirections() {

        // Only non-empty address parts are joined, with ", " between them. For example, an empty
        // address1 with city "Austin", state "TX" and country "US" gives "Austin, TX, US".
        var toAddress = ""
        if (!viewModel.partDetails.value?.resource?.data?.address1.isNullOrEmpty()) {
            toAddress += viewModel.partDetails.value?.resource?.data?.address1
        }
        if (!viewModel.partDetails.value?.resource?.data?.city.isNullOrEmpty()) {
            toAddress += (if (toAddress.isEmpty()) "" else ", ") + viewModel.partDetails.value?.resource?.data?.city
        }
        if (!viewModel.partDetails.value?.resource?.data?.state.isNullOrEmpty()) {
            toAddress += (if (toAddress.isEmpty()) "" else ", ") + viewModel.partDetails.value?.resource?.data?.state
        }
        if (!viewModel.partDetails.value?.resource?.data?.country.isNullOrEmpty()) {
            toAddress += (if (toAddress.isEmpty()) "" else ", ") + viewModel.partDetails.value?.resource?.data?.country
        }

        // Nothing is launched when every part is empty. Otherwise the address is URI-encoded into
        // a maps query using the loc: prefix.
        if (toAddress.isNotEmpty()) {
            val uri = "http://maps.google.com/maps?q=loc:${Uri.encode(toAddress)}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intent)
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    private fun sendMessage() {
        // The email event is logged before validation, so attempts that fail validation are
        // counted too.
        firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, FirebaseEventHelper.ListingType.Part)

        val firstName = edit_text_first_name.text.toString()
        val lastName = edit_text_last_name.text.toString()
        val email = edit_text_email.text.toString()
        val phoneNumber = edit_text_phone.text.toString()
        val postalCode = edit_text_postal.text.toString()
        val message = edit_text_message.text.toString()

        if (validMessage(firstName, lastName, email, phoneNumber, message)) {
            // Privacy acceptance is saved only when the statement is on screen, and the weekly
            // subscription only when its box is visible. Both are saved before the message request
            // starts.
            if (rl_part_details_privacy_policy.visibility == View.VISIBLE) {
                emailSubAndAcknowledgement.privacyPolicyAccepted =
                    check_box_part_details_privacy_policy.isChecked
                viewModel.saveUserPrivacyPolicyAgreementAcceptance(emailSubAndAcknowledgement)
            }
            if (check_box_part_details_weekly_update.visibility == View.VISIBLE) {
                viewModel.saveWeeklyEmailUserSubscription(
                    email,
                    check_box_part_details_weekly_update.isChecked
                )
            }
            viewModel.sendAMessage(firstName, lastName, email, phoneNumber, postalCode, message)
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    private fun validMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        message: String
    ): Boolean {
        // First name, last name, email, phone and message are required, while the postal code is
        // optional. The privacy box must be checked unless its block is hidden.
        if (firstName.isNotEmpty() && lastName.isNotEmpty() && email.isNotEmpty()
            && phone.isNotEmpty() && message.isNotEmpty()
            && (check_box_part_details_privacy_policy.isChecked || rl_part_details_privacy_policy.visibility != View.VISIBLE)
        ) {
            // The email format is checked on the trimmed text, so surrounding spaces pass this
            // check, but the untrimmed email is what gets sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                context?.let { it1 ->
                    MessageDialog(
                        it1,
                        getString(R.string.error),
                        getString(R.string.please_enter_in_a_valid_email)
                    ).run {
                        show()
                    }
                }
                return false
            }
            return true
        }

        // Any missing required field or unchecked policy shows one generic error dialog and blocks
        // the send.
        context?.let { it1 ->
            MessageDialog(
                it1,
                getString(R.string.error),
                getString(R.string.fill_in_required_fields)
            ).run {
                show()
            }
        }
        return false
    }

    /**
     * The map has at most two entries, keyed "Messenger" and "WhatsApp", and each is added only
     * when its URL is non-empty. Hashtable does not keep insertion order.
     */
    private fun getContactOptions(): Hashtable<String, String> {
        val contactOptions = Hashtable<String, String>()

        if (!viewModel.partDetails.value?.resource?.data?.fBMessengerURL.isNullOrEmpty()) {
            contactOptions.put(
                "Messenger",
                viewModel.partDetails.value?.resource?.data?.fBMessengerURL!!
            )
        }
        if (!viewModel.partDetails.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {
            contactOptions.put(
                "WhatsApp",
                viewModel.partDetails.value?.resource?.data?.whatsAppURL!!
            )
        }
        return contactOptions
    }

    private fun displayContactUsOptions() {
        val contactOptions = Hashtable<String, Runnable>()

        if (!viewModel.partDetails.value?.resource?.data?.fBMessengerURL.isNullOrEmpty()) {
            val fbMessengerURL = viewModel.partDetails.value?.resource?.data?.fBMessengerURL
            val pinID = (fbMessengerURL ?: "").replace("https://m.me/", "")
            contactOptions["Messenger"] =
                Runnable {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(fbMessengerURL))
                    startActivity(intent)
                }
        }

        if (!viewModel.partDetails.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {

            val whatsAppURL = viewModel.partDetails.value?.resource?.data?.whatsAppURL
            val endWhatsAppNumber =
                (whatsAppURL ?: "").replace("https://wa.me/", "+").replaceAfterLast('?', "").replace("?", "")

            contactOptions.put(
                "WhatsApp",
                Runnable {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppURL))
                    startActivity(intent)
                })
        }

        // With two options, the user picks one in the bottom sheet. With one option, it runs
        // directly, and since there is only one key, the first key is that option. With none,
        // nothing opens, but the tap still counts as a review action.
        if (contactOptions.size > 1) {
            val bottomSheet = ContactUsBottomSheetDialog().apply {
                runnableWhatsApp = contactOptions["WhatsApp"]
                runnableFacebookMessenger = contactOptions["Messenger"]
            }
            bottomSheet.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        } else if (contactOptions.size == 1) {
            contactOptions[contactOptions.keys.first()]?.run()
        }
        activity?.let { appReviewService.performedDetailsPageAction(it) }
    }

    private fun getTextMessageBody(details: PartsDetailsModel): String {
        // The SMS text is the listing's description followed by its website URL.
        return "I have a question about the ${details.description} ${details.websiteURL}"
    }

    private fun setSAM() {
        // The form is prefilled from the stored contact details; the message field is left as it
        // is.
        edit_text_first_name.setText(encryptedSharedPreferences.getDecryptedFirstName())
        edit_text_last_name.setText(encryptedSharedPreferences.getDecryptedLastName())
        edit_text_email.setText(encryptedSharedPreferences.getDecryptedEmail())
        edit_text_phone.setText(encryptedSharedPreferences.getDecryptedBillingPhone())
        edit_text_postal.setText(encryptedSharedPreferences.getDecryptedUserPostalCode())
        // When the postal field loses focus, the weekly-update pre-check runs again with the new
        // postal code.
        edit_text_postal.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateWeeklyUpdatesCheckBox()
            }
        }
        updateSAMFields = false
    }

    /**
     * Both visual states are set together, so the button label and its spinner are never shown at
     * the same time.
     */
    private fun toggleSAMLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            button_submit_message.isClickable = false
            text_view_submit_message.visibility = View.GONE
            activity_indicator_submit.visibility = View.VISIBLE
        } else {
            button_submit_message.isClickable = true
            text_view_submit_message.visibility = View.VISIBLE
            activity_indicator_submit.visibility = View.GONE
        }
    }

    private fun clearSendMessageForm() {
        edit_text_first_name.setText("")
        edit_text_last_name.setText("")
        edit_text_email.setText("")
        edit_text_phone.setText("")
        edit_text_postal.setText("")
        edit_text_message.setText("")
        // Reapplying the model after clearing the fields reruns the weekly pre-check with an empty
        // postal code and applies the privacy visibility set on success.
        updateCheckBoxes(emailSubAndAcknowledgement)
    }

    /**
     * The check boxes take their text and checked state from the model, but the pre-check callback
     * may override the weekly box's checked state. Visibility here is only ever set to GONE, so a
     * hidden box stays hidden for this view.
     */
    private fun updateCheckBoxes(model: EmailSubAndAcknowledgementModel) {
        check_box_part_details_weekly_update.text = model.emailSubtext
        check_box_part_details_weekly_update.isChecked = model.subscribeToWeeklyUpdate
        updateWeeklyUpdatesCheckBox()

        if (!model.weeklyUpdateVisible) {
            check_box_part_details_weekly_update.visibility = View.GONE
        }

        // The privacy text is built as a span whose link opens the privacy URL in a custom tab.
        // LinkMovementMethod makes that span respond to taps.
        check_box_part_details_privacy_policy.text =
            PrivacyPolicyHelper.createPrivacyPolicySpannableText(requireContext(), model.privacyPolicyText) {
                openBrowser(getResString(R.string.privacy_url))
            }
        check_box_part_details_privacy_policy.movementMethod = LinkMovementMethod.getInstance()
        check_box_part_details_privacy_policy.isChecked = model.privacyPolicyAccepted

        if (!model.privacyPolicyStatementVisible) {
            rl_part_details_privacy_policy.visibility = View.GONE
        }
    }

    private fun updateWeeklyUpdatesCheckBox() {
        // The pre-check uses the postal code and the country of the device's first locale, or an
        // empty string when neither is available. Its callback sets the weekly box.
        viewModel.shouldPreCheckWeeklyUpdates(
            edit_text_postal.text.toString(),
            context?.resources?.configuration?.locales?.get(0)?.country ?: ""
        ) {
            check_box_part_details_weekly_update.isChecked = it
        }
    }

    private fun hideKeyboard(view: View) {
        // Clearing focus first lets the postal field's focus listener rerun the weekly pre-check.
        view.clearFocus()
        val imm: InputMethodManager? =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Ten-digit numbers, and plus-prefixed numbers of 11 or 12 characters, become "(AAA)
     * BBB-CCCC". In the 12-character form, the first two characters are skipped. For example,
     * "+15551234567" gives "(555) 123-4567", as does "5551234567". Any other length is returned
     * unchanged.
     */
    private fun formattedNumber(phoneNumber: String): String {
        var currentNum = "("

        if (phoneNumber.length == 12 && phoneNumber[0] == '+') {
            for (i in 2..phoneNumber.length - 1) {
                if (i == 4) {
                    currentNum += phoneNumber[i].toString() + ") "
                } else if (i == 7) {
                    currentNum += phoneNumber[i].toString() + "-"
                } else {
                    currentNum += phoneNumber[i]
                }
            }

        } else if (phoneNumber.length == 11 && phoneNumber[0] == '+') {
            for (i in 1..phoneNumber.length - 1) {
                if (i == 3) {
                    currentNum += phoneNumber[i].toString() + ") "
                } else if (i == 6) {
                    currentNum += phoneNumber[i].toString() + "-"
                } else {
                    currentNum += phoneNumber[i]
                }
            }

        } else if (phoneNumber.length == 10) {
            for (i in 0..phoneNumber.length - 1) {
                if (i == 2) {
                    currentNum += phoneNumber[i].toString() + ") "
                } else if (i == 5) {
                    currentNum += phoneNumber[i].toString() + "-"
                } else {
                    currentNum += phoneNumber[i]
                }
            }
        } else {
            return phoneNumber
        }

        return currentNum
    }

    /**
     * A custom tab opens with the primary toolbar color and a close icon drawn from the text
     * "Done" by MainActivity.textAsBitMap. It also has a default share item and zoom animations on
     * open and close. Every opening counts as a review action.
     */
    private fun openBrowser(url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
        activity?.let { appReviewService.performedDetailsPageAction(it) }
    }
    // endregion

    override fun shareListing() {
        // Sharing happens only when details are loaded. It sends the website URL as plain text
        // through a chooser and sets shareMenuOpen, so the pause caused by the chooser keeps this
        // fragment as the share delegate.
        if (viewModel.partDetails?.value?.hasData() == true) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                android.content.Intent.EXTRA_TEXT,
                viewModel.partDetails.value?.resource?.data?.websiteURL
            )
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Share Listing"
                )
            )
            shareMenuOpen = true
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Share, FirebaseEventHelper.ListingType.Part)
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }
}

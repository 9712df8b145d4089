/*
 * Shows a contact form for an item, fills it from stored user details and sends it through the
 * view model. onViewCreated reads the navigation arguments into the view model and into
 * messageType and isWarrantyRequest; onStart then builds the form once per view: default inquiry,
 * prefilled fields, prompt text, listeners, observers, and the extra section for the message type.
 * The submit button validates the fields, packs them into MessageParameters, saves the privacy and
 * weekly-update choices when those controls are visible, and calls sendAMessage. The
 * sendAMessageResponse observer drives the loading state and the result dialogs, while selection
 * dialogs report back through three listener objects that update state and labels.
 */
package com.tallenix.tradesites.ui.sendamessage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.app.MessageParameters
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.data.model.serializable.SerializablePartsModel
import com.tallenix.tradesites.helpers.AppSettingsHelper
import com.tallenix.tradesites.helpers.PrivacyPolicyHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.MessageArgumentKeys
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.sendamessage.enums.InquiryValues
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.CurrencySelectionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.SendMessageInquiryOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.VideoChatOptionListener

import java.time.LocalDateTime

import javax.inject.Inject

class SendAMessageFragment: BaseFragment() {

    // MARK: - Properties

    private var domainId: Int? = null
    private var siteId: Int? = null
    private var isWarrantyRequest = false
    /**
     * Read from the navigation arguments in onViewCreated, with EMAIL when the argument is
     * missing. It must be set before setupSendAMessageForm runs, since almost every setup step
     * branches on it.
     */
    private lateinit var messageType: MessageType
    /**
     * Starts from setDefaultInquiry and changes only through inquiryOptionListener. It selects
     * both the prompt text and the inquiry passed to sendAMessage.
     */
    private lateinit var selectedInquiry: InquiryValues
    private var snackbar: Snackbar? = null
    private var dialog: MessageDialog? = null
    private lateinit var inquiryOptionListener: SendMessageInquiryOptionListener
    private lateinit var videoChatOptionListener: VideoChatOptionListener
    private lateinit var currencySelectionListener: CurrencySelectionListener
    /**
     * These three stay empty until the user picks a value, and they are copied into
     * MessageParameters for every message type, not only for video chats.
     */
    private var selectedVideoChatServiceOption: String = ""
    private var selectedVideoChatTimeOption: String = ""
    private var selectedVideoChatDayOption: String = ""
    /**
     * Set only by setVideoChatDayOptions, which runs only for VIDEO_CHAT. Reading it for any other
     * type would throw, because it is lateinit.
     */
    private lateinit var videoChatDayOptions: List<String>
    /**
     * The service, time and day pickers share one listener, which routes a picked value by
     * checking which list contains it. A value that appeared in two lists would always land in the
     * first matching branch.
     */
    private val videoChatServiceOptions = listOf("Apple", "Android", "Other")
    private val videoChatTimeOptions = listOf("8am - 12pm", "12pm - 3pm", "3pm - 6pm")
    /**
     * Replaced by the getEmailSubAndAcknowledgement callback. On submit, its privacyPolicyAccepted
     * flag is overwritten from the checkbox before it is saved.
     */
    private var emailSubAndAcknowledgement = EmailSubAndAcknowledgementModel()
    /**
     * Guards onStart so the form is built once per view. onDestroyView clears it so the next view
     * is built again.
     */
    private var isFormSetUp = false

    /**
     * Created with the BaseFragment factory as the Impl class, but typed as the interface, and
     * scoped to this fragment.
     */
    private val viewModel: SendAMessageFragmentViewModel by viewModels<SendAMessageFragmentViewModelImpl> {factory}

    @Inject
    lateinit var environmentProvider: EnvironmentProvider
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    // MARK: - Life Cycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When arguments were already read for this instance, the rest is skipped and the fields
        // set below keep their earlier values.
        if (navigationArgumentsInitialized()) return
        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
        // Each model is optional. A missing key or a null wrapper gives null, and that model is
        // simply not handed to the view model.
        val detailsModel = (navigationArguments[MessageArgumentKeys.Details.key] as SerializableDetailsModel?)?.details
        val listingModel = (navigationArguments[MessageArgumentKeys.Listing.key] as SerializableListingModel?)?.listing
        val partsModel = (navigationArguments[MessageArgumentKeys.Part.key] as SerializablePartsModel?)?.part
        detailsModel?.let { viewModel.setDataModel(it) }
        listingModel?.let { viewModel.setDataModel(it) }
        partsModel?.let { viewModel.setDataModel(it) }
        // A missing flag counts as false, and a missing message type falls back to EMAIL.
        isWarrantyRequest = navigationArguments[MessageArgumentKeys.IsWarrantyRequest.key] as Boolean? ?: false
        messageType = navigationArguments[MessageArgumentKeys.MessageType.key] as MessageType? ?: MessageType.EMAIL
    }

    /**
     * Setup runs on the first onStart of each view. Coming back to this screen keeps anything
     * typed earlier.
     */
    override fun onStart() {
        super.onStart()
        if (!isFormSetUp) {
            isFormSetUp = true
            setupSendAMessageForm()
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.MessageForm)
        (activity as MainActivity).toolbarVisible(false)
    }

    override fun onPause() {
        super.onPause()
        (activity as MainActivity).toolbarVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag lets the next view created for this fragment run
        // setupSendAMessageForm again, since the widgets it filled belonged to the destroyed view.
        isFormSetUp = false
    }

    // MARK: - Private

    private fun setupSendAMessageForm() {
        // Assigned before every other setup step, so the lambda is in place for the view-model
        // calls that follow, such as title().
        viewModel.getResString = { getResString(it) }
        setTitle()
        // Must run before setDefaultMessage, because the prompt text is chosen from
        // selectedInquiry.
        setDefaultInquiry()
        setDefaultMessageFieldValues()
        setDefaultMessage()
        // This assigns the three listener fields as well as click handlers. Dialogs are only
        // opened by taps after setup, so the lateinit listeners are always set by then.
        setListeners()
        setObserver()
        // Only the section for the current type is shown here. The others keep whatever visibility
        // the layout gives them.
        when(messageType) {
            MessageType.CHECK_AVAILABILITY -> requireView().findViewById<LinearLayout>(R.id.linear_layout_inquiry).visibility = View.VISIBLE
            MessageType.VIDEO_CHAT -> {
                setVideoChatDayOptions()
                requireView().findViewById<LinearLayout>(R.id.linear_layout_video_chat).visibility = View.VISIBLE
            }
            MessageType.OFFER -> {
                setOfferSection()
                requireView().findViewById<LinearLayout>(R.id.linear_layout_offer).visibility = View.VISIBLE
            }
            else -> { }
        }
    }

    private fun setTitle() {
        val messageFormTitle = viewModel.title()
        requireView().findViewById<TextView>(R.id.activity_title).text = messageFormTitle
    }

    private fun setDefaultInquiry() {
        // The warranty flag wins over messageType. For example, an OFFER opened with
        // isWarrantyRequest true starts on CHECK_WARRANTY, and an EMAIL type starts on
        // SEND_MESSAGE.
        selectedInquiry = when {
            isWarrantyRequest -> InquiryValues.CHECK_WARRANTY
            else -> when(messageType) {
                MessageType.CHECK_AVAILABILITY -> InquiryValues.CHECK_AVAILABILITY
                MessageType.VIDEO_CHAT -> InquiryValues.VIDEO_CHAT
                MessageType.WARRANTY -> InquiryValues.CHECK_WARRANTY
                else -> InquiryValues.SEND_MESSAGE
            }
        }
        requireView().findViewById<TextView>(R.id.text_view_inquiry_popup).text = selectedInquiry.displayText
    }

    private fun setDefaultMessageFieldValues() {
        // Prefills contact fields from the encrypted preferences. Text the user types here is not
        // written back by this fragment.
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText(encryptedSharedPreferences.getDecryptedFirstName())
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText(encryptedSharedPreferences.getDecryptedLastName())
        requireView().findViewById<EditText>(R.id.edit_text_email).setText(encryptedSharedPreferences.getDecryptedEmail())
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText(encryptedSharedPreferences.getDecryptedBillingPhone())
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText(encryptedSharedPreferences.getDecryptedUserPostalCode())
    }
    
    private fun setDefaultMessage() {
        // Offers start with an empty message. Every other type gets the helper prompt for the
        // current inquiry, the item's year/make/model and the app name, with an empty app name
        // when there is no context.
        if (messageType == MessageType.OFFER) {
            requireView().findViewById<EditText>(R.id.edit_text_message).setText("")
        } else {
            val appName = context?.getString(R.string.app_name) ?: ""
            requireView().findViewById<EditText>(R.id.edit_text_message).setText(SendAMessageHelper.getMessagePrompt(selectedInquiry, viewModel.yearMakeModel(), appName))
        }
    }

    private fun setListeners() {
        // Reads all fields at tap time. The offer amount field is read for every type but used
        // only when messageType is OFFER.
        requireView().findViewById<FrameLayout>(R.id.button_submit_message).setOnClickListener {
            
            val firstName = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
            val lastName = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
            val email = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
            val phone = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
            val postal = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
            val offerAmount = requireView().findViewById<EditText>(R.id.edit_text_offer_amount).text.toString()
            val message = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()

            // validMessage shows its own error dialog on failure, so nothing else happens here
            // when it returns false.
            if (validMessage(firstName = firstName, lastName = lastName, email =  email, phone = phone, message = message)) {
                val messageParameters = MessageParameters()
                messageParameters.let {
                    it.domainId = getDomainId()
                    it.siteId = getSiteId()
                    it.firstName = firstName
                    it.lastName = lastName
                    it.email = email
                    it.phone = phone
                    it.postal = postal
                    it.message = message
                    it.videoChatService = selectedVideoChatServiceOption
                    it.videoChatTime = selectedVideoChatTimeOption
                    it.videoChatDay = selectedVideoChatDayOption
                    if (messageType == MessageType.OFFER) {
                        // Non-numeric text passes validation, since only emptiness is checked, and
                        // becomes 0.0 here. For example, "12a" is sent as 0.0.
                        it.offerAmount = offerAmount.toDoubleOrNull() ?: 0.0
                        // Falls back to the "USD" code when the view model has no selected
                        // currency.
                        val amountCurrency = viewModel.getSelectedCurrency()?.currencyCode ?: "USD"
                        it.offerCurrency = amountCurrency
                    }
                }

                // Acceptance is stored only while the privacy row is shown. When it is hidden,
                // emailSubAndAcknowledgement is not saved from this handler.
                if (requireView().findViewById<RelativeLayout>(R.id.rl_sam_privacy_policy).visibility == View.VISIBLE) {
                    emailSubAndAcknowledgement.privacyPolicyAccepted = requireView().findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked
                    viewModel.saveUserPrivacyPolicyAgreementAcceptance(emailSubAndAcknowledgement)
                }
                val weeklyUpdateCheckBox = requireView().findViewById<CheckBox>(R.id.check_box_sam_weekly_update)
                // The subscription choice is saved only when the checkbox is visible, so a hidden
                // checkbox never changes the subscription.
                if (weeklyUpdateCheckBox.visibility == View.VISIBLE) {
                    viewModel.saveWeeklyEmailUserSubscription(email = email, shouldBeSubscribed = weeklyUpdateCheckBox.isChecked)
                }
                // The LOADING, SUCCESS and error results of this call arrive through the observer
                // registered in setObserver.
                viewModel.sendAMessage(messageParameters = messageParameters, messageType = messageType, inquiry = selectedInquiry)
            }
        }

        requireView().findViewById<TextView>(R.id.text_view_inquiry_popup).setOnClickListener {
            // The choices depend on messageType. The current inquiry is passed so the dialog can
            // mark it, and the answer comes back through inquiryOptionListener.
            val inquiryOptions = SendAMessageHelper.getInquiryValues(messageType).map { it.displayText }
            SelectionDialog().apply {
                removeClearButton = true
                // With no activity, the tap does nothing.
                this@SendAMessageFragment.activity?.supportFragmentManager?.let { supportFragmentManager -> setAndShow(inquiryOptions, inquiryOptionListener, selectedInquiry.displayText, supportFragmentManager) }
            }
        }
        requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).setOnClickListener {
            // All three video-chat pickers share videoChatOptionListener, which tells the answers
            // apart by the option list that contains them.
            activity?.supportFragmentManager?.let { supportFragmentManager -> SelectionDialog().setAndShow(videoChatServiceOptions, videoChatOptionListener, selectedVideoChatServiceOption, supportFragmentManager) }
        }
        requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).setOnClickListener {
            activity?.supportFragmentManager?.let { supportFragmentManager -> SelectionDialog().setAndShow(videoChatTimeOptions, videoChatOptionListener, selectedVideoChatTimeOption, supportFragmentManager) }
        }
        requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).setOnClickListener {
            activity?.supportFragmentManager?.let { supportFragmentManager -> SelectionDialog().setAndShow(videoChatDayOptions, videoChatOptionListener, selectedVideoChatDayOption, supportFragmentManager) }
        }
        requireView().findViewById<TextView>(R.id.text_view_offer_currency_popup).setOnClickListener {
            // The currency picker opens only when the view model returns a selected currency.
            // While it returns null, the tap does nothing.
            viewModel.getSelectedCurrency()?.let { selectedCurrencyValue ->
                activity?.supportFragmentManager?.let { supportFragmentManager -> SelectionDialog().setAndShow(viewModel.currencies(), currencySelectionListener, selectedCurrencyValue, supportFragmentManager) }
            }
        }

        // Leaving the postal field re-evaluates whether the weekly-update box should be
        // pre-checked for the new code.
        requireView().findViewById<EditText>(R.id.edit_text_postal).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateWeeklyUpdatesCheckBox()
            }
        }

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            findNavController().navigateUp()
        }

        // Hide the keyboard when the form background is tapped
        requireView().findViewById<LinearLayout>(R.id.main_wrapper).setOnClickListener {
            if (it.id != tallenix.machinery.app.R.id.edit_text_first_name) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        // The current message is tested against the prompt of the old inquiry before
        // selectedInquiry changes. An untouched prompt is replaced with the new inquiry's prompt,
        // and text the user edited is kept.
        inquiryOptionListener = object : SendMessageInquiryOptionListener {
            override fun setInquiry(value: String) {
                // A value matching no displayText leaves everything unchanged. The break stops at
                // the first match.
                for (inquiry in InquiryValues.values()) {
                    if (inquiry.displayText == value) {
                        val isCustomMessage = isCustomMessage()
                        selectedInquiry = inquiry
                        requireView().findViewById<TextView>(R.id.text_view_inquiry_popup).text = value
                        if (!isCustomMessage) {
                            setDefaultMessage()
                        }
                        break
                    }
                }
            }
        }

        videoChatOptionListener = object : VideoChatOptionListener {
            override fun setVideoChatOption(value: String) {
                // Picks are ignored while the video-chat section is hidden. That section is shown
                // only for VIDEO_CHAT, the only type where videoChatDayOptions is set.
                if (requireView().findViewById<LinearLayout>(R.id.linear_layout_video_chat).visibility == View.GONE) {
                    return
                }

                if (videoChatServiceOptions.contains(value)) {
                    selectedVideoChatServiceOption = value
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).text = value
                    // Black text marks the picker as chosen. validMessage, however, tests the
                    // label text, not the color.
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).setTextColor(Color.BLACK)
                } else if (videoChatTimeOptions.contains(value)) {
                    selectedVideoChatTimeOption = value
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).text = value
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).setTextColor(Color.BLACK)
                } else if (videoChatDayOptions.contains(value)) {
                    selectedVideoChatDayOption = value
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).text = value
                    requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).setTextColor(Color.BLACK)
                }
            }
        }

        currencySelectionListener = object : CurrencySelectionListener {
            override fun setCurrency(currency: Currency) {
                // The view model is updated and the label shows the currency code, so the picker
                // and the submitted offerCurrency stay in step.
                updateSelectedCurrency(currency = currency)
            }
        }
    }

    private fun setObserver() {
        // Observed with viewLifecycleOwner, so the observation ends with the view, and the next
        // setup registers a fresh one.
        viewModel.sendAMessageResponse.observe(viewLifecycleOwner) { result ->
            when(result.state) {
                StatefulResource.State.LOADING -> toggleSAMLoadingStatus(true)
                StatefulResource.State.SUCCESS -> {
                    // The dialog is shown first and navigating up is deferred to its dismissal, so
                    // the user sees the confirmation before leaving the form.
                    showDialog(getString(R.string.success), getString(R.string.message_successfully_sent)) {
                        findNavController().navigateUp()
                    }
                    toggleSAMLoadingStatus(false)
                }
                else -> {
                    // result.message is used as a string resource id. When it is null, the generic
                    // resource is shown.
                    val message = result.message ?: R.string.stateful_resource_issue_else
                    showDialog(getString(R.string.error), getString(message))
                    toggleSAMLoadingStatus(false)
                }
            }
        }

        // The form content stays hidden behind the activity indicator until this callback delivers
        // the subscription and privacy settings.
        viewModel.getEmailSubAndAcknowledgement(callback = {
            emailSubAndAcknowledgement = it
            updateCheckBoxes(emailSubAndAcknowledgement = it)

            requireView().findViewById<RelativeLayout>(R.id.relative_layout_activity_indicator).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.main_wrapper).visibility = View.VISIBLE
        })
    }

    /**
     * Applies the fetched settings to both checkboxes. Visibility is only ever set to GONE here,
     * so a visible control depends on the layout's own setting.
     */
    private fun updateCheckBoxes(emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel) {
        with(requireView().findViewById<CheckBox>(R.id.check_box_sam_weekly_update)) {
            text = emailSubAndAcknowledgement.emailSubtext
            isChecked = emailSubAndAcknowledgement.subscribeToWeeklyUpdate
        }

        // Runs after the checkbox was set from the model, so the postal-code rule can override
        // subscribeToWeeklyUpdate.
        updateWeeklyUpdatesCheckBox()
        if (!emailSubAndAcknowledgement.weeklyUpdateVisible) {
            requireView().findViewById<CheckBox>(R.id.check_box_sam_weekly_update).apply {
                visibility = View.GONE
            }
        }

        with(requireView().findViewById<CheckBox>(R.id.check_box_sam_privacy_policy)) {
            // Builds text with a tappable link whose action opens the privacy URL resource.
            // LinkMovementMethod below is what makes the link respond to taps.
            text = PrivacyPolicyHelper.createPrivacyPolicySpannableText(
                context = requireContext(),
                text = emailSubAndAcknowledgement.privacyPolicyText
            ) {
                navigateToURL(getResString(R.string.privacy_url))
            }
            movementMethod = LinkMovementMethod.getInstance()
            isChecked = emailSubAndAcknowledgement.privacyPolicyAccepted
        }
        if (!emailSubAndAcknowledgement.privacyPolicyStatementVisible) {
            requireView().findViewById<RelativeLayout>(R.id.rl_sam_privacy_policy).visibility = View.GONE
        }
    }

    private fun updateWeeklyUpdatesCheckBox() {
        val postal = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
        // Uses the country of the first configured locale, or an empty string when there is no
        // context.
        val country = context?.resources?.configuration?.locales?.get(0)?.country ?: ""
        // The callback's result overwrites the checked state, even if the user changed the box by
        // hand.
        viewModel.shouldPreCheckWeeklyUpdates(postalCode = postal, countryCode = country) {
            (requireView().findViewById<CheckBox>(R.id.check_box_sam_weekly_update)).isChecked = it
        }
    }

    /**
     * The options are today and the next two days, computed when the form is set up. A form left
     * open past midnight keeps the old dates until the view is created again.
     */
    private fun setVideoChatDayOptions() {
        val dayOne = with(SendAMessageHelper) { LocalDateTime.now().formatDate() }
        val dayTwo = with(SendAMessageHelper) { LocalDateTime.now().plusDays(1).formatDate() }
        val dayThree = with(SendAMessageHelper) { LocalDateTime.now().plusDays(2).formatDate() }
        videoChatDayOptions = listOf(dayOne, dayTwo, dayThree)
    }

    private fun setOfferSection() {
        // Delivers the initial currency asynchronously through a callback. Until it arrives, the
        // currency label keeps its layout text.
        viewModel.getSelectedCurrency { currency ->
            updateSelectedCurrency(currency = currency)
        }
    }

    private fun validMessage(firstName: String, lastName: String, email: String, phone: String, message: String): Boolean {
        // The privacy checkbox is required only while its row is visible. Any empty required field
        // fails with the same message.
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || phone.isEmpty() || message.isEmpty() || (!requireView().findViewById<CheckBox>(R.id.check_box_sam_privacy_policy).isChecked && requireView().findViewById<RelativeLayout>(R.id.rl_sam_privacy_policy).visibility == View.VISIBLE)) {
            showDialog(getString(R.string.error), getString(R.string.fill_in_required_fields))
            return false
        }

        val emailRegex = """^[a-zA-Z0-9]([\.]?[a-zA-Z0-9^&amp;_${'$'}+-~`|?*='#])*@[a-zA-Z0-9](\.?[a-zA-Z0-9-])*\.[a-zA-Z0-9]{2,63}${'$'}"""
        // The address is trimmed before matching, but the untrimmed text is what the submit
        // handler sends.
        if (!emailRegex.toRegex().matches(email.trim())) {
            showDialog(getString(R.string.error), getString(R.string.please_enter_in_a_valid_email))
            return false
        }

        if (messageType == MessageType.VIDEO_CHAT) {
            val serviceOption = requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).text.toString()
            val timeOption = requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).text.toString()
            val dayOption = requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).text.toString()
            // A picker counts as unset while its label still shows these literal texts. Choosing a
            // value replaces the label, and so passes this check.
            if (serviceOption == "Service" || timeOption == "Time" || dayOption == "Day") {
                showDialog(getString(R.string.error), getString(R.string.fill_in_required_fields))
                return false
            }
        }

        if (messageType == MessageType.OFFER) {
            val offerAmount = requireView().findViewById<EditText>(R.id.edit_text_offer_amount).text.toString()
            val offerCurrency = requireView().findViewById<TextView>(R.id.text_view_offer_currency_popup).text.toString()
            // Only emptiness is checked here, so any non-empty amount text passes.
            if (offerAmount.isEmpty() || offerCurrency.isEmpty()) {
                showDialog(getString(R.string.error), getString(R.string.fill_in_required_fields))
                return false
            }
        }

        return true
    }

    /**
     * Clearing isClickable while loading blocks repeated submits until a SUCCESS or error result
     * re-enables the button.
     */
    internal fun toggleSAMLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = false
        } else {
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true
        }
    }

    private fun getDomainId(): Int {
        if (domainId == null) {
            val siteId = getSiteId()
            // The domain is derived from the site id and the injected environment, then cached in
            // domainId.
            domainId = AppSettingsHelper.currentDomainID(
                siteID = siteId,
                environment = environmentProvider.environment
            )

        }
        // Zero is returned only if the lookup gave null.
        return domainId ?: 0
    }

    private fun getSiteId(): Int {
        if (siteId == null) {
            // The site_name string must exactly match a SiteNames constant. Otherwise valueOf
            // throws IllegalArgumentException.
            siteId = SiteNames.valueOf(getResString(R.string.site_name)).value
        }
        return siteId ?: 0
    }

    private fun updateSelectedCurrency(currency: Currency) {
        viewModel.setSelectedCurrency(currency)
        requireView().findViewById<TextView>(R.id.text_view_offer_currency_popup).text = currency.currencyCode
    }

    /**
     * True whenever the message differs from the prompt of the current selectedInquiry. For OFFER,
     * the empty default also counts as custom.
     */
    private fun isCustomMessage(): Boolean {
        val appName = context?.getString(R.string.app_name) ?: ""
        val message = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()

        return message != SendAMessageHelper.getMessagePrompt(selectedInquiry, viewModel.yearMakeModel(), appName)
    }

    internal fun showDialog(title: String, message: String, dismissAction: (() -> Unit)? = null) {
        context?.let { context ->
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }

            MessageDialog(
                context = context,
                messageTitle = title,
                messageContent = message
            ).also { messageDialog ->
                dialog = messageDialog
                dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                // The dismiss action is set only when one is given, so dialogs without it leave
                // dismissAction as MessageDialog sets it by default.
                dismissAction?.let { nonNullDismiss ->
                    dialog?.dismissAction = nonNullDismiss
                }
                dialog?.show()
            }
        }
    }

    private fun navigateToURL(url: String) {
        // An ACTION_VIEW intent with the parsed URI hands the link to whichever app handles that
        // URI, usually a browser.
        val privacyPolicyBrowserIntent = Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(url)
        }
        startActivity(privacyPolicyBrowserIntent)
    }
}

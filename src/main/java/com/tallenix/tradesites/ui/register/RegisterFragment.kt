/*
 * Runs the account registration screen: it gathers the user's details from the form, checks them
 * and sends them to the view model as a Registration. Setup runs once the view exists. It records
 * the placeholder text colour, asks for languages so one can be preselected, wires the click
 * listeners and observers, then loads the checkbox texts. Country, state and language pickers work
 * in three steps: a tap disables the label and requests a list, the matching observer re-enables
 * it and opens a SelectionDialog, and the dialog calls back into the set or clear listener
 * methods. Unset pickers are marked by the "Required" text and the default colour, which
 * validation and createRegisterContext both read. The view model reports the register result
 * through the onSuccessfulLogin and onFailed callbacks.
 */
package com.tallenix.tradesites.ui.register

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.helpers.PrivacyPolicyHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.CountryOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.PreferredLanguageOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.StateOptionListener
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_register.view.*
import kotlinx.coroutines.launch

/**
 * Hosts the registration form and acts as the listener for all three SelectionDialog pickers, so
 * the dialogs report picks and clears straight back into this fragment.
 */
class RegisterFragment : BaseFragment(),
    CountryOptionListener,
    StateOptionListener,
    PreferredLanguageOptionListener {


    /**
     * Only one snackbar is kept at a time; each observer dismisses the current one before
     * replacing it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set to true when a register request is sent and reset to false by onSuccessfulLogin or
     * onFailed; while it is true, taps on the register button are ignored, so only one request is
     * in flight at a time.
     */
    private var registerButtonDisabled: Boolean = false
    /**
     * Typed as the view model interface but created as the Impl class through the factory, and
     * scoped to this fragment.
     */
    private val viewModel: RegisterFragmentViewModel by viewModels<RegisterFragmentViewModelImpl> { factory }
    /**
     * Captured in setupRegisterFragment before any country can be picked, so it holds the
     * placeholder colour. The clear methods restore it, and createRegisterContext compares against
     * it; it must be set before either runs.
     */
    private lateinit var textViewDefaultColor: ColorStateList
    /**
     * Empty instances stand for "nothing picked" and are passed to SelectionDialog as the current
     * choice.
     */
    private var selectedCountry: Country = Country()
    private var selectedState: State = State()
    private var selectedPreferredLanguage: Language = Language()
    /**
     * True only until the first languages response succeeds; that response preselects the device
     * language instead of opening a dialog. A tap on the language label sets it to false first.
     */
    private var needDefaultLanguage: Boolean = true
    /**
     * Filled by getEmailSubAndAcknowledgement. registerClicked writes the privacy choice into it,
     * and it is sent after a successful registration.
     */
    private var emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel = EmailSubAndAcknowledgementModel()



    /** View Functionality **/

    // Called when view for the register fragment is first created
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    // Called when the view for the register fragment is created & ready
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup needs the created view, since every helper reads widgets through view!!.
        setupRegisterFragment()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs the registration view again.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Registration)

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * SelectionListener Protocol Functionality
     */


    override fun setCountry(value: Country) {
        selectedCountry = value

        view!!.text_view_country_popup.text = value.name
        view!!.text_view_country_popup.setTextColor(Color.BLACK)

        // Only these three exact names switch to the state picker; every other country gets the
        // free-text state field. Both branches of setStatePopup clear the state, so changing
        // country discards any earlier state.
        if (value.name == "USA" || value.name == "Canada" || value.name == "Mexico") {
            setStatePopup(true)
        } else {
            setStatePopup(false)
        }
    }

    override fun clearCountryValue() {
        // Back to the "Required" placeholder in the default colour: requiredFieldsPopulated treats
        // this text as missing, and createRegisterContext then leaves the country out.
        selectedCountry = Country()

        view!!.text_view_country_popup.text = "Required"
        view!!.text_view_country_popup.setTextColor(textViewDefaultColor)

        setStatePopup(false)
    }

    override fun setState(value: State) {
        selectedState = value

        // The label is updated only while the picker is shown; otherwise only selectedState
        // changes.
        if(view!!.text_view_state_popup.visibility == View.VISIBLE) {
            view!!.text_view_state_popup.text = value.name
            view!!.text_view_state_popup.setTextColor(Color.BLACK)
        }
    }

    override fun clearStateValue() {
        selectedState = State()

        // Restoring the placeholder makes statePopupEmpty report true, so the form will not pass
        // until a state is picked again.
        view!!.text_view_state_popup.text = "Required"
        view!!.text_view_state_popup.setTextColor(textViewDefaultColor)
    }

    override fun setPreferredLanguage(value: Language) {
        selectedPreferredLanguage = value

        // The name is what is shown; createRegisterContext sends the languageID of this same
        // object.
        view!!.text_view_language_popup.text = value.languageName
        view!!.text_view_language_popup.setTextColor(Color.BLACK)
    }

    override fun clearPreferredLanguageValue() {
        selectedPreferredLanguage = Language()

        view!!.text_view_language_popup.text = "Required"
        view!!.text_view_language_popup.setTextColor(textViewDefaultColor)
    }


    /**
     *  Private Functions used for View Initialization & Functionality
     */

    private fun setupRegisterFragment() {
        // Must be read before any clear method or colour comparison runs.
        textViewDefaultColor = view!!.text_view_country_popup.textColors

        // This first load runs with needDefaultLanguage still true, so its result preselects a
        // language rather than opening the picker.
        viewModel.getLanguages()

        setClickListeners()
        setObservers()

        // The form stays under the hide_content overlay until this data arrives; the callback
        // fills the checkbox texts and then removes the overlay.
        viewModel.getEmailSubAndAcknowledgement {
            emailSubAndAcknowledgement = it
            setCheckBoxes(emailSubAndAcknowledgement)

            if(view!!.hide_content.visibility == View.VISIBLE){
                view!!.hide_content.visibility = View.GONE
            }
        }
    }

    private fun setClickListeners() {
        // A tap on the background hides the keyboard and clears focus. Clearing one child can move
        // focus to another, so the loop repeats until the wrapper reports no focused child.
        view!!.main_wrapper.setOnClickListener {
            if(it.id != tallenix.machinery.app.R.id.edit_text_first_name)
            hideKeyboard(it)

            var focusedView = view!!.main_wrapper.focusedChild
            while (focusedView != null) {
                focusedView.clearFocus()
                focusedView = view!!.main_wrapper.focusedChild
            }
        }

        view!!.text_view_country_popup.setOnClickListener {
            // The label stays unclickable until the countries observer re-enables it on success or
            // error. This stops repeated taps from sending several requests and stacking dialogs.
            view!!.text_view_country_popup.isClickable = false
            viewModel.getCountries(2, "Active")
        }

        // Same guard as the country label; statesResponse re-enables it.
        view!!.text_view_state_popup.setOnClickListener {
            view!!.text_view_state_popup.isClickable = false
            viewModel.getStates()
        }

        view!!.text_view_language_popup.setOnClickListener {
            view!!.text_view_language_popup.isClickable = false
            // Cleared so the next languagesResponse opens the picker instead of running the
            // default-language match again.
            needDefaultLanguage = false
            viewModel.getLanguages()
        }

        view!!.register_button.setOnClickListener {
            if( !registerButtonDisabled) {
                registerClicked()
            }
        }

        // Lets the view model resolve string resource ids through this fragment; a null id throws
        // at it!!.
        viewModel.getResString = {
            getResString(it!!)
        }
    }

    /**
     * Resolves a theme attribute to a string through a TypedArray and recycles the array. It
     * returns "" when there is no context or the attribute holds no string.
     */
    private fun getStringAttribute(attr: Int):String
    {
        val typedArray = context?.obtainStyledAttributes(intArrayOf(attr))
        val string = typedArray?.getString(0) ?: ""
        typedArray?.recycle()
        return string
    }

    private fun setObservers() {
        // On success the order is: dismiss the snackbar, log the event, re-enable the button, hide
        // the spinner and mark the user logged in. Then it saves the subscription and privacy
        // choices only if their boxes are checked, and finally leaves this screen.
        viewModel.onSuccessfulLogin = {
            snackbar?.dismiss()
            firebaseEventHelper.register()
            registerButtonDisabled = false
            hideLoadingIndicator()
            (activity as MainActivity).updateLoggedInStatus(true)

            if(view!!.check_box_register_weekly_update.isChecked){
                // Sends the email field as typed, without the trimming that createRegisterContext
                // applies.
                viewModel.saveWeeklyEmailUserSubscription(view!!.edit_text_email.text.toString(), true)
            }

            if(view!!.check_box_register_privacy_policy.isChecked){
                // Sends the model whose privacyPolicyAccepted was set from the checkbox in
                // registerClicked.
                viewModel.saveUserPrivacyPolicyAgreementAcceptance(emailSubAndAcknowledgement)
            }

            try {
                view?.let {
                    // NavController throws IllegalArgumentException when this action is not
                    // reachable from the current destination; the catch below falls back to the
                    // activity's tabbed registration flow.
                    Navigation.findNavController(it).navigate(R.id.main_activity_navigation_action_main)
                }
            } catch (e: IllegalArgumentException) {
                (activity as MainActivity).tabbedRegistration()
            }
        }

        // A failure re-enables the button, restores the label in place of the spinner and shows
        // the message as a long snackbar.
        viewModel.onFailed = { it ->
            snackbar?.dismiss()
            registerButtonDisabled = false
            hideLoadingIndicator()
            snackbar = Snackbar.make(view!!.findViewById(R.id.main_wrapper), it, Snackbar.LENGTH_LONG)
            snackbar!!.show()
        }

        // The countries observer reacts to each state of the request the country label started.
        viewModel.countriesResponse.observe(viewLifecycleOwner, Observer {
            snackbar?.dismiss()
            when (it.state) {
                StatefulResource.State.LOADING -> {
                    // LOADING hides the keyboard and stores an indefinite snackbar; the next
                    // state's dismiss removes it.
                    hideKeyboard(view!!.edit_text_retype_password)
                    snackbar = Snackbar.make(view!!.findViewById(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    view!!.text_view_country_popup.isClickable = true
                    // Passing selectedCountry lets the dialog mark the current pick. The dialog
                    // reports back through setCountry or clearCountryValue, because this fragment
                    // is the listener.
                    activity?.supportFragmentManager?.let { supportFragmentManager ->
                            SelectionDialog().setAndShow(
                                it.resource?.data!!,
                                this@RegisterFragment,
                                selectedCountry,
                                supportFragmentManager
                            )
                    }
                }
                // The three error states are handled the same way: re-enable the label and show
                // the message if there is one. With a null message the snackbar field becomes
                // null.
                StatefulResource.State.ERROR_NETWORK -> {
                    view!!.text_view_country_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    view!!.text_view_country_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR -> {
                    view!!.text_view_country_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {}
            }
        })

        viewModel.statesResponse.observe(viewLifecycleOwner, Observer {
            snackbar?.dismiss()
            when (it.state) {
                StatefulResource.State.LOADING -> {
                    hideKeyboard(view!!.edit_text_retype_password)
                    snackbar = Snackbar.make(view!!.findViewById(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    view!!.text_view_state_popup.isClickable = true

                    // The dialog is given the chosen country through countryForStateValue before
                    // it is shown.
                    val dialog = SelectionDialog()
                    dialog.countryForStateValue = selectedCountry
                    activity?.supportFragmentManager?.let { supportFragmentManager ->

                        dialog.setAndShow(
                            it.resource?.data!!,
                            this@RegisterFragment,
                            selectedState,
                            supportFragmentManager
                        )
                    }
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    view!!.text_view_state_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    view!!.text_view_state_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR -> {
                    view!!.text_view_state_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {}
            }
        })

        // One observer serves two callers: the default-language load from setup and the picker
        // opened by a tap.
        viewModel.languagesResponse.observe(viewLifecycleOwner, Observer {
            snackbar?.dismiss()
            when (it.state) {
                StatefulResource.State.LOADING -> {
                    hideKeyboard(view!!.edit_text_retype_password)
                    snackbar = Snackbar.make(view!!.findViewById(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    if (needDefaultLanguage) {
                        // displayLanguage is named in the device locale, so an English device
                        // gives "English". Only a list entry whose languageName equals that text
                        // exactly gets selected. Every match calls setPreferredLanguage, so the
                        // last match wins, and with no match the label keeps its placeholder.
                        val userLanguage = Locale.getDefault().displayLanguage

                        for (language in it.resource?.data!!) {
                            if (language.languageName == userLanguage) {
                                setPreferredLanguage(language)
                            }
                        }
                        needDefaultLanguage = false
                    }else{
                        // Only the picker path disabled the label, so only this branch re-enables
                        // it.
                        view!!.text_view_language_popup.isClickable = true

                        activity?.supportFragmentManager?.let { supportFragmentManager ->
                            SelectionDialog().setAndShow(
                                    it.resource?.data!!,
                                    this@RegisterFragment,
                                    selectedPreferredLanguage,
                                    supportFragmentManager
                            )
                        }
                    }
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    view!!.text_view_language_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    view!!.text_view_language_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR -> {
                    view!!.text_view_language_popup.isClickable = true
                    snackbar = it.message?.let { message -> Snackbar.make(view!!.findViewById(R.id.main_wrapper), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {}
            }
        })
    }

    /**
     * Fills the two checkbox texts from the loaded model.
     */
    private fun setCheckBoxes(emailSubAndAcknowledgementModel: EmailSubAndAcknowledgementModel) {
        // set subscribe checkbox
        view!!.check_box_register_weekly_update.text = emailSubAndAcknowledgementModel.emailSubtext
        // set privacy checkbox
        view!!.check_box_register_privacy_policy.text = PrivacyPolicyHelper.createPrivacyPolicySpannableText(requireContext(), emailSubAndAcknowledgementModel.privacyPolicyText)
        {navigateToURL(getResString(R.string.privacy_url))}
        // Without LinkMovementMethod the clickable span that opens the privacy URL would not react
        // to taps inside the checkbox text.
        view!!.check_box_register_privacy_policy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The steps run in order: validate, show the spinner, copy the privacy checkbox into the model
     * (only if it is visible), block further clicks, build the Registration from the current
     * fields, then send it. Launching in lifecycleScope cancels the request if the fragment is
     * destroyed.
     */
    private fun registerClicked(){
        if( isValidForm() ) {
            showLoadingIndicator()
            if(view!!.check_box_register_privacy_policy.visibility == View.VISIBLE) {
                emailSubAndAcknowledgement.privacyPolicyAccepted =
                    view!!.check_box_register_privacy_policy.isChecked
            }
            registerButtonDisabled = true

            var registerContext = createRegisterContext()

            snackbar?.dismiss()
            hideKeyboard(view!!.edit_text_retype_password)
            lifecycleScope.launch {
                viewModel.register(registerContext)
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a dialog: matching emails, then
     * matching passwords, then required fields, then email format. For example, with different
     * emails and an empty password, only the email mismatch is reported. Two empty email fields
     * count as matching and are caught by the required-fields check.
     */
    private fun isValidForm(): Boolean {
        var messageDialog: MessageDialog? = null

        if(!matchingEmails()){
            messageDialog = context?.let { MessageDialog(it, getString(R.string.invalid_submission), getString(R.string.emails_do_not_match)) }
            messageDialog?.show()

        }else if(!matchingPasswords()){
            messageDialog = context?.let { MessageDialog(it, getString(R.string.invalid_submission), getString(R.string.passwords_do_not_match)) }
            messageDialog?.show()

        }else if(!requiredFieldsPopulated()){
            messageDialog = context?.let { MessageDialog(it, getString(R.string.error), getString(R.string.missing_required_fields)) }
            messageDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            messageDialog?.show()

        } else if (!isValidEmail(view!!.edit_text_email.text.toString().trim())) {
            messageDialog = context?.let { MessageDialog(it, getString(R.string.error), getString(R.string.invalid_email)) }
            messageDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            messageDialog?.show()

        } else {
            return true
        }
        return false
    }

    //Validate email address format
    private fun isValidEmail(email: String) :Boolean{
        // Uses Android's built-in email pattern, applied to the trimmed email text.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun showLoadingIndicator(){
        // INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while
        // the spinner shows.
        view!!.register_progress_bar.visibility = View.VISIBLE
        view!!.tv_register.visibility = View.INVISIBLE
    }

    private fun hideLoadingIndicator(){
        view!!.register_progress_bar.visibility = View.GONE
        view!!.tv_register.visibility = View.VISIBLE
    }

    private fun hideKeyboard(view: View?){
        // With no context, or when the service is not an InputMethodManager, nothing happens.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
        imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun matchingEmails(): Boolean{
        return view!!.edit_text_email.text.toString().trim() == view!!.edit_text_retype_email.text.toString().trim()
    }

    private fun matchingPasswords(): Boolean {
        // Passwords are trimmed here and in createRegisterContext, so leading and trailing spaces
        // never count.
        return view!!.edit_text_password.text.toString().trim() == view!!.edit_text_retype_password.text.toString().trim()
    }

    private fun requiredFieldsPopulated(): Boolean {
        // Company, alternate phone, fax and the free-text state field are optional. Country and
        // language fail on the "Required" placeholder as well as on blank text, the state picker
        // is checked only while it is visible, and the privacy checkbox must be ticked.
        return !(view!!.edit_text_first_name.text.toString().trim().isEmpty() ||
                view!!.edit_text_last_name.text.toString().trim().isEmpty() ||
                view!!.edit_text_physical_address.text.toString().trim().isEmpty() ||
                view!!.edit_text_city.text.toString().trim().isEmpty() ||
                view!!.text_view_country_popup.text.toString().trim().isEmpty() ||
                view!!.text_view_country_popup.text.toString() == "Required" ||
                statePopupEmpty() ||
                view!!.edit_text_postal.text.toString().trim().isEmpty() ||
                view!!.edit_text_phone.text.toString().trim().isEmpty() ||
                view!!.text_view_language_popup.text.toString().trim().isEmpty() ||
                view!!.text_view_language_popup.text.toString() == "Required" ||
                view!!.edit_text_email.text.toString().trim().isEmpty() ||
                view!!.edit_text_retype_email.text.toString().trim().isEmpty() ||
                view!!.edit_text_password.text.toString().trim().isEmpty() ||
                view!!.edit_text_retype_password.text.toString().trim().isEmpty() ||
               !view!!.check_box_register_privacy_policy.isChecked
                )
    }

    /**
     * Exactly one of the two state inputs is visible at a time. Both branches clear the picker
     * value; the free-text branch also empties the typed state.
     */
    private fun setStatePopup(showStatePicker: Boolean){ //True for USA, Canada and Mexico.
        if(showStatePicker) {
            view!!.edit_text_state.visibility = View.GONE
            view!!.text_view_state_popup.visibility = View.VISIBLE
            clearStateValue()
        }else{
            view!!.edit_text_state.text.clear()
            view!!.edit_text_state.visibility = View.VISIBLE
            view!!.text_view_state_popup.visibility = View.GONE
            clearStateValue()
        }
    }

    private fun statePopupEmpty():Boolean{
        // A hidden picker always counts as filled; only a visible one with empty or placeholder
        // text is empty.
        if(view!!.text_view_state_popup.visibility == View.VISIBLE) {
            if (view!!.text_view_state_popup?.text == null ||
                view!!.text_view_state_popup?.text.isNullOrEmpty() ||
                view!!.text_view_state_popup.text.toString() == "Required") {
                return true
            }
        }
        return false
    }


    /**
     * Builds the request from the field values at the moment of the click. Only email and password
     * are trimmed, and the username is the email. The remaining fixed values are set the same way
     * for every registration.
     */
    private fun createRegisterContext(): Registration {
        var registration = Registration()

        registration.firstName = view!!.edit_text_first_name.text.toString()
        registration.lastName = view!!.edit_text_last_name.text.toString()
        registration.companyName = view!!.edit_text_company.text.toString()
        registration.address1 = view!!.edit_text_physical_address.text.toString()
        registration.city = view!!.edit_text_city.text.toString()
        registration.postalCode = view!!.edit_text_postal.text.toString()
        registration.phone = view!!.edit_text_phone.text.toString()
        registration.alternatePhone = view!!.edit_text_alternate_phone.text.toString()
        registration.fax = view!!.edit_text_fax.text.toString()
        registration.email = view!!.edit_text_email.text.toString().trim()
        registration.password = view!!.edit_text_password.text.toString().trim()
        registration.username = registration.email
        registration.tLD = ".com"
        registration.languageID = selectedPreferredLanguage.languageID
        // The cast requires the host activity to be MainActivity.
        registration.registrationSiteID = (activity as MainActivity).siteName.value
        registration.startInternalVerificationTO = true
        registration.userCreationTypeID = 1

        // A country is sent only once setCountry has turned the label black; while the placeholder
        // colour remains, the Registration keeps its default value.
        if (view!!.text_view_country_popup.textColors != textViewDefaultColor) {
            registration.country = view!!.text_view_country_popup.text.toString()
        }

        /* If State Popup is visible and not empty or null*/
        if(view!!.text_view_state_popup.visibility == View.VISIBLE && ! statePopupEmpty()) {
            registration.state = view!!.text_view_state_popup.text.toString()
        }
        else if(view!!.edit_text_state.visibility == View.VISIBLE && !view!!.edit_text_state?.text.isNullOrEmpty()) {
            registration.state = view!!.edit_text_state.text.toString()
        }




        // The address comes from the device's own network interfaces.
        registration.remoteIP = getLocalIpAddress()
        return registration
    }

    private fun navigateToURL(url: String){
        // ACTION_VIEW hands the URL to whichever app handles it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Walks the network interfaces in enumeration order and returns the first IPv4 address that is
     * not loopback. IPv6 addresses are skipped. The fixed fallback string is returned when nothing
     * qualifies or a SocketException is thrown.
     */
    private fun getLocalIpAddress(): String {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.getInetAddresses()
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress() && inetAddress is Inet4Address) {
                        return inetAddress.getHostAddress() ?: "000.000.000.000"
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        return "000.000.000.000"
    }




}

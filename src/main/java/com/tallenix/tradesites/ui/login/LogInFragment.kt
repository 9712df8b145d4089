/*
 * Runs the login screen: it checks that the username and password are not blank, passes them to
 * the view model's search, and reports the result back to the previous screen through a
 * LOGIN_SUCCESSFUL flag in that screen's saved state. onViewCreated sets the flag to false.
 * onResume skips the screen if a stored user auth id already exists. onStart wires all click
 * listeners and the view model's success and failure callbacks, and onDestroyView clears those
 * callbacks again. The companion object holds the footer link URLs, which are refilled from string
 * resources on every setup and read when a link is tapped.
 */
package com.tallenix.tradesites.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogInFragment : BaseFragment() {

    /**
     * Read in onResume to decide whether a user is already logged in, so it must be injected
     * before the fragment resumes.
     */
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    // ----------------------------------------------------------------------------
    // region Variables
    // ----------------------------------------------------------------------------

    private lateinit var savedStateHandle: SavedStateHandle

    /**
     * Declared as the interface but built as the Impl class, through the factory.
     */
    private val viewModel: LogInFragmentViewModel by viewModels<LogInFragmentViewModelImpl> { factory }

    /**
     * The only snackbar the screen shows at a time. The indefinite loading message and the failure
     * message both go through it, so a failure replaces the loading snackbar.
     */
    private var snackbar: Snackbar? = null

    /**
     * Kept so that a later onStart can remove the earlier listener before adding a new one;
     * otherwise each start would stack another padding listener on the layout.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // region Override Functions
    // ----------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyboardAdjust()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires a previous back stack entry, because the result is written into that entry's
        // handle. The flag starts as false, so the caller reads false unless the success path
        // later sets it to true.
        savedStateHandle = findNavController().previousBackStackEntry!!.savedStateHandle
        savedStateHandle[LOGIN_SUCCESSFUL] = false
    }

    override fun onStart() {
        super.onStart()
        keyboardAdjust()
        setupLogInFragment()
    }

    override fun onResume() {
        super.onResume()
        // A null auth id counts as 0. Any positive id means a user is already logged in, so the
        // screen reports success and pops at once instead of logging a view event.
        if((encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L) > 0){
            savedStateHandle[LOGIN_SUCCESSFUL] = true
            findNavController().popBackStack()
        } else {
            firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Login)
        }
    }

    override fun onPause() {
        super.onPause()
        keyboardDefault()
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardDefault()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A login that ends after the view is gone reports to no one; onStart sets both again.
        viewModel.onSuccessfulLogin = null
        viewModel.onFailedLogin = null
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // region Private Functions
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // Setup Log In Fragment
    // ----------------------------------------------------------------------------

    private fun setupLogInFragment() {
        // App Logo
        requireView().findViewById<ImageView>(R.id.image_logo).setOnClickListener {
            // Switches to the main dispatcher before calling into the activity. Nothing happens if
            // the fragment is not attached to a MainActivity.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    if (activity != null && activity is MainActivity) {
                        (activity as MainActivity).appLogoNavigation()
                    }
                }
            }
        }

        // Setup log in button
        requireView().findViewById<EditText>(R.id.edit_text_password).setOnEditorActionListener { v, actionID, event ->
            v.clearFocus()

            // Enter or the Done action submits by clicking the login button, so keyboard and
            // button submissions share one path. Returning false below leaves the editor's own
            // handling of the action in place.
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionID == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<Button>(R.id.button_login).performClick()
            }

            false
        }
        requireView().findViewById<Button>(R.id.button_login).setOnClickListener {
            login(
                requireView().findViewById<EditText>(R.id.edit_text_email).text.toString(),
                requireView().findViewById<EditText>(R.id.edit_text_password).text.toString()
            )
        }

        // Register link
        requireView().findViewById<TextView>(R.id.text_view_register_link).setOnClickListener {
            // Tries the register action of the main activity graph first. If the current graph has
            // no such action, navigate throws IllegalArgumentException and the tabbed graph's
            // register action is used instead.
            try {
                if (view != null) {
                    Navigation.findNavController(view!!).navigate(R.id.main_activity_navigation_action_register)
                }
            } catch (ex: IllegalArgumentException) {
                if (view != null) {
                    Navigation.findNavController(view!!).navigate(R.id.tabbed_navigation_action_register)
                }
            }
        }

        // Footer Links
        requireView().findViewById<TextView>(R.id.text_view_privacy).setOnClickListener {
            navigateToURL(URL.privacy)
        }
        requireView().findViewById<TextView>(R.id.text_view_legal_info).setOnClickListener {
            navigateToURL(URL.legal)
        }
        requireView().findViewById<TextView>(R.id.text_view_dmca).setOnClickListener {
            navigateToURL(URL.dmca)
        }
        requireView().findViewById<TextView>(R.id.text_view_cookies).setOnClickListener {
            navigateToURL(URL.cookies)
        }
        requireView().findViewById<TextView>(R.id.text_view_forgot_password).setOnClickListener {
            navigateToURL(URL.forgotPassword)
        }

        // Keeps the footer pinned while the soft keyboard is open by padding the bottom of the
        // content layout on every layout pass.
        requireView().findViewById<ConstraintLayout>(R.id.relative_layout)?.also { contentLayout ->
            // Setup pinned footer
            layoutListener?.let { contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // rect will be populated with the visible area of the window.
                contentLayout.also { layout ->
                    val rect = Rect()
                    layout.getWindowVisibleDisplayFrame(rect)
                    val visibleHeight = rect.height()
                    val rootHeight = layout.rootView.height
                    val layoutHeight = layout.height

                    // A visible frame of at most 70% of the root height is taken to mean the
                    // keyboard is showing. For example, with a root of 2000 px and a visible frame
                    // of 1200 px (1200 ≤ 1400), a 1800 px layout gets 200 px of bottom padding.
                    // With a visible frame of 1900 px the padding goes back to 0.
                    if (visibleHeight <= rootHeight * 0.7) {
                        val amountOfPad = rootHeight - layoutHeight
                        layout.setPadding(0, 0, 0, amountOfPad)
                    } else {
                        layout.setPadding(0, 0, 0, 0)
                    }
                }
            }.also { contentLayout.viewTreeObserver.addOnGlobalLayoutListener(it) }
        }

        // Background
        requireView().findViewById<ConstraintLayout>(R.id.login_wrapper).setOnClickListener {
            // Tapping the background clears focus and hides the keyboard.
            hideKeyboard(it)
        }

        // ViewModel
        viewModel.onSuccessfulLogin = {
            snackbar?.dismiss()

            firebaseEventHelper.login()
            (activity as MainActivity).updateLoggedInStatus(true)
            toggleLoadingStatus(false)
            (activity as MainActivity).runOnUiThread {
                // The flag is set before popping, so the previous destination already sees true
                // when it returns.
                savedStateHandle[LOGIN_SUCCESSFUL] = true
                findNavController().popBackStack()
            }
        }
        // On failure the callback swaps the loading snackbar for the message, shown for a long
        // duration, and turns the login controls back on.
        viewModel.onFailedLogin = { message ->
            snackbar?.dismiss()
            snackbar = Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.login_wrapper), message, Snackbar.LENGTH_LONG)
            snackbar?.show()
            toggleLoadingStatus(false)
        }

        // URL
        URL.legal = getResString(R.string.legal_url)
        // These values are assigned on every setup, before any footer link can be tapped, so
        // navigateToURL reads the current string resources.
        URL.privacy = getResString(R.string.privacy_url)
        URL.forgotPassword = getResString(R.string.forgotten_password_url)
        URL.dmca = getResString(R.string.dmca_url)
        URL.cookies = getResString(R.string.cookies_url)

        // Gives the view model access to string resources through this fragment.
        viewModel.getResString = { id: Int -> getResString(id) }
    }

    private fun keyboardAdjust() {
    }

    private fun keyboardDefault() {
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // region Log In
    // ----------------------------------------------------------------------------

    private fun login(username: String, password: String) {
        // Clears any earlier failure message before a new attempt.
        snackbar?.dismiss()

        when {
            // Only valid input goes on to the search. For invalid input, validCredentials has
            // already shown the error dialog, and nothing else happens.
            validCredentials(username, password) -> {

                val button = requireView().findViewById<Button>(R.id.button_login)
                hideKeyboard(button)

                // Shows the loading state before the search starts. This disables the button, so a
                // second tap cannot submit again while a request is running.
                toggleLoadingStatus(true)

                // The result does not come back from this call; it arrives through the
                // onSuccessfulLogin or onFailedLogin callbacks set in setupLogInFragment.
                lifecycleScope.launch {
                    viewModel.search(username, password)
                }
            }
        }
    }

    /**
     * Trimming is used only to test for blank fields; the untrimmed values are what login passes
     * on. If both fields are blank, the dialog shows both messages on two lines. Without a context
     * no dialog appears, but the result is still false.
     */
    private fun validCredentials(username: String, password: String): Boolean {
        // Validation
        var errorMessage = ""

        if (username.trim().isEmpty()) {
            errorMessage += "The Username field is required."
        }

        if (password.trim().isEmpty()) {
            if (errorMessage.isNotEmpty()) {
                errorMessage += "\n"
            }
            errorMessage += "The Password field is required."
        }

        if (errorMessage.isNotEmpty()) {
            val messageDialog = context?.let {
                MessageDialog(it, it.getString(R.string.error), errorMessage)
            }
            messageDialog?.show()
            return false
        }

        return true
    }

    private fun hideKeyboard(view: View) {
        view.clearFocus()
        // The safe cast and null-safe call mean that a detached fragment just clears focus.
        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputManager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // region Output
    // ----------------------------------------------------------------------------

    fun toggleLoadingStatus(isLoading: Boolean) {
        // The loading branch stores an indefinite snackbar that the off branch does not dismiss.
        // Both view model callbacks dismiss it themselves before calling this with false.
        if(isLoading){
            requireView().findViewById<Button>(R.id.button_login).isEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.text_input_layout_password).isPasswordVisibilityToggleEnabled = false
            requireView().findViewById<ProgressBar>(R.id.pb_login).visibility = ProgressBar.VISIBLE
            snackbar = Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.login_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
            snackbar?.show()
        }
        else {
            requireView().findViewById<Button>(R.id.button_login).isEnabled = true
            requireView().findViewById<TextInputLayout>(R.id.text_input_layout_password).isPasswordVisibilityToggleEnabled = true
            requireView().findViewById<ProgressBar>(R.id.pb_login).visibility = ProgressBar.GONE
        }
    }

    private fun navigateToURL(url: String) {
        executeOnMainThread {
            // Opens the URL with an ACTION_VIEW intent, which lets the system pick the app that
            // handles it.
            val launchBrowser = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
            startActivity(launchBrowser)
        }
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    // ----------------------------------------------------------------------------
    // region Static
    // ----------------------------------------------------------------------------

    companion object URL {
        /**
         * The key under which the result is stored in the previous back stack entry's saved state;
         * that destination reads it by the same key.
         */
        const val LOGIN_SUCCESSFUL = "LOGIN_SUCCESSFUL"

        var privacy: String = ""
        var legal: String = ""
        var forgotPassword: String = ""
        var dmca: String = ""
        var cookies: String = ""
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------
}

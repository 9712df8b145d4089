package com.tallenix.tradesites.ui.details

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.MessageDialog
import javax.inject.Inject

class DetailsFragment :
    BaseFragment(),
    MenuShareButtonDelegate {

    @Inject lateinit var appReviewService: AppReviewService

    /**
     * The view model is created on first access through the getter below.
     */
    private val viewModelDelegate = viewModels<DetailsFragmentViewModel>()
    private var shareMenuOpen: Boolean = false
    private var customChromeTabOpen: Boolean = false

    // region This Fragment's API

    private var emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel? = null

    /**
     * Returns true only when all five fields are non-empty, the privacy box is checked or hidden,
     * and the email matches. Otherwise it shows one error dialog and returns false. Postal code is
     * not required.
     */
    private fun validMessage(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        message: String?,
    ): Boolean {
        // All fields are required, and the privacy policy must be accepted when it is shown
        if (firstName.isNullOrEmpty().not() &&
            lastName.isNullOrEmpty().not() &&
            email.isNullOrEmpty().not() &&
            phone.isNullOrEmpty().not() &&
            message.isNullOrEmpty().not() &&
            (
                requireView().findViewById<CheckBox>(R.id.check_box_details_privacy_policy).isChecked ||
                    requireView().findViewById<RelativeLayout>(R.id.rl_details_privacy_policy).visibility != View.VISIBLE
                )
        ) {
            if (!Regex("^[a-zA-Z0-9]([\\.]?[a-zA-Z0-9^&amp;_$+-~`|?*='#])*@[a-zA-Z0-9](\\.?[a-zA-Z0-9-])*\\.[a-zA-Z0-9]{2,63}$")
                    .matches((email as CharSequence).trim().toString())
            ) {
                // No dialog is shown if the fragment is detached, but false is still returned.
                context?.let {
                    MessageDialog(it, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email))
                }?.show()
                return false
            }
            return true
        } else {
            context?.let {
                MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields))
            }?.show()
        }
        return false
    }

    /**
     * Making the button unclickable while loading stops a second submit from being sent during the
     * first.
     */
    private fun toggleSAMLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = false
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator_submit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true
            requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.activity_indicator_submit).visibility = View.GONE
        }
    }

    private fun clearSendMessageForm() {
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_email).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_message).setText("")
        // Checkboxes go back to the state from the stored model rather than being cleared.
        updateCheckBoxes(emailSubAndAcknowledgement)
    }

    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val intentBuilder =
            CustomTabsIntent.Builder().setToolbarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary,
                ),
            )
        // This throws if the host activity is not MainActivity. The text "Done" is drawn as the
        // close icon.
        val bitmap = (activity as MainActivity).textAsBitMap("Done", 20, 20)
        intentBuilder.setCloseButtonIcon(bitmap)
        intentBuilder.addDefaultShareMenuItem()
        intentBuilder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        intentBuilder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)

        val customIntent = intentBuilder.build()
        customIntent.launchUrl(requireContext(), Uri.parse(url))
        (activity)?.let { appReviewService.performedDetailsPageAction(it) }
    }

    // endregion

    // region MenuShareButtonDelegate

    override fun shareListing() {
        // This does nothing until details have loaded.
        if (viewModel.details.value?.hasData() == true) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"

            // This can still be null if the loaded resource has no data or URL.
            val share = viewModel.details.value?.resource?.data?.websiteURL

            intent.putExtra(Intent.EXTRA_TEXT, share)
            startActivity(Intent.createChooser(intent, "Share Listing"))
            shareMenuOpen = true
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Share, this.listingType())
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    // endregion

    // region Private API

    private val viewModel: DetailsFragmentViewModel
        get() = viewModelDelegate.value

    // endregion
}

package com.tallenix.tradesites.ui.details

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.helpers.PrivacyPolicyHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.MessageDialog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_details.*

class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {
    private var updateSAMFields = false
    private lateinit var emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel

    // When null, an inactive listing leaves the screen unchanged.
    private var expiredListingFallback: ((NavController) -> Unit)? = null

    private var snackbar: Snackbar? = null

    private fun setObservers() {
        viewModel.details.observe(this) { statefulDetails ->
            when (statefulDetails.state) {
                StatefulResource.State.SUCCESS -> {
                    if (statefulDetails.data != null) {
                        // Null data does nothing. An inactive listing calls the fallback only when
                        // one is set; otherwise the view stays as it is.
                        if (statefulDetails.data?.isActive == true) {
                            addDetails()
                            layout_fragment_details.visibility = View.VISIBLE
                            activity_indicator.visibility = View.GONE
                        } else {
                            // The listing is no longer active
                            expiredListingFallback?.invoke(findNavController())
                        }
                    }
                }

                StatefulResource.State.LOADING -> {
                    layout_fragment_details.visibility = View.GONE
                    activity_indicator.visibility = View.VISIBLE
                }

                else -> {
                    activity_indicator.visibility = View.GONE
                    // No snackbar is made or shown when the response has no message.
                    snackbar = statefulDetails.message?.let {
                        Snackbar.make(layout_fragment_details, it, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }
        viewModel.addResponse.observe(this) { response ->
            when (response.state) {
                StatefulResource.State.SUCCESS -> {
                    updateWatchlistStatus()
                }

                StatefulResource.State.LOADING -> {
                }

                else -> {
                    // A failed add or remove always clears the selected state, whichever action
                    // was attempted.
                    image_watchlist.isSelected = false
                    snackbar = response.message?.let { message ->
                        Snackbar.make(layout_fragment_details, message, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }
        viewModel.removeResponse.observe(this) { response ->
            when (response.state) {
                StatefulResource.State.SUCCESS -> {
                    updateWatchlistStatus()
                }

                StatefulResource.State.LOADING -> {
                }

                else -> {
                    image_watchlist.isSelected = false
                    snackbar = response.message?.let { message ->
                        Snackbar.make(layout_fragment_details, message, Snackbar.LENGTH_LONG)
                    }
                    snackbar?.show()
                }
            }
        }

        viewModel.sendAMessageResponse.observe(this) { sendAMessageResponse ->
            when (sendAMessageResponse.state) {
                StatefulResource.State.SUCCESS -> {
                    val successDialog: MessageDialog? = this@DetailsFragment.context?.let {
                        MessageDialog(
                            it,
                            getString(R.string.success),
                            getString(R.string.message_successfully_sent)
                        )
                    }
                    successDialog?.show()
                    // Once the policy box was checked for a sent message, the statement is marked
                    // hidden for later forms. This needs emailSubAndAcknowledgement to be set
                    // before a send succeeds, or the lateinit read throws.
                    emailSubAndAcknowledgement.privacyPolicyStatementVisible =
                        !check_box_details_privacy_policy.isChecked

                    toggleSAMLoadingStatus(false)
                    clearSendMessageForm()
                }

                StatefulResource.State.LOADING -> {
                    toggleSAMLoadingStatus(true)
                }

                else -> {
                    // The message is a string resource id, not text; without one, a generic error
                    // string is shown.
                    val errorStringRes =
                        sendAMessageResponse.message ?: R.string.stateful_resource_issue_else
                    val errorDialog: MessageDialog? = this@DetailsFragment.context?.let {
                        MessageDialog(it, getString(R.string.error), getString(errorStringRes))
                    }
                    errorDialog?.show()

                    toggleSAMLoadingStatus(false)
                }
            }
        }
    }

    // Must remove every LiveData that setObservers registers with this fragment as owner.
    private fun removeObservers() {
        viewModel.details.removeObservers(this)
        viewModel.addResponse.removeObservers(this)
        viewModel.removeResponse.removeObservers(this)
        viewModel.sendAMessageResponse.removeObservers(this)
    }

    private fun updateCheckBoxes(emailSubAndAcknowledgement: EmailSubAndAcknowledgementModel) {

        check_box_details_weekly_update.text = emailSubAndAcknowledgement.emailSubtext
        check_box_details_weekly_update.isChecked =
            emailSubAndAcknowledgement.subscribeToWeeklyUpdate

        // Runs after the model's subscribe value is applied, so the callback's result replaces
        // that value when it arrives.
        updateWeeklyUpdatesCheckBox()

        // This only hides the box; nothing here makes it visible again. The same holds for the
        // privacy row below.
        if (!emailSubAndAcknowledgement.weeklyUpdateVisible) {
            check_box_details_weekly_update.visibility = View.GONE
        }

        check_box_details_privacy_policy.text =
            PrivacyPolicyHelper.createPrivacyPolicySpannableText(
                requireContext(),
                emailSubAndAcknowledgement.privacyPolicyText
            ) {
                navigateToURL(getResString(R.string.privacy_url))
            }
        // Without LinkMovementMethod the clickable span in the policy text would not respond to
        // taps.
        check_box_details_privacy_policy.movementMethod = LinkMovementMethod.getInstance()
        check_box_details_privacy_policy.isChecked =
            emailSubAndAcknowledgement.privacyPolicyAccepted

        if (!emailSubAndAcknowledgement.privacyPolicyStatementVisible) {
            rl_details_privacy_policy.visibility = View.GONE
        }
    }

    private fun updateWeeklyUpdatesCheckBox() {
        // The country is an empty string when there is no context or locale.
        viewModel.shouldPreCheckWeeklyUpdates(
            edit_text_postal.text.toString(),
            context?.resources?.configuration?.locales?.get(0)?.country ?: ""
        ) { shouldPreCheckWeeklyUpdates ->
            check_box_details_weekly_update.isChecked = shouldPreCheckWeeklyUpdates
        }
    }

    private fun getDetails() {
        // Fetches only when no details with data are cached, so a recreated view reuses the
        // earlier result.
        if (viewModel.details.value == null || !viewModel.details.value!!.hasData()) {
            viewModel.getDetails()
        }
    }

    private fun addDetails() {
        setDisplayGroup()
        setImage()
        setGalleryButtons()
        setWatchlistViews()
        setButtons()
        setTitle()
        setPrice()
        setWholesalePrice()
        setPreAuctionTime()
        setRentalLease()
        setBuyNowButton()
        setPriceGroups()
        setDealer()
        setMachineLocation()
        setSpecs()
        setDescription()
        // The send-message fields are filled only when updateSAMFields is set.
        if (updateSAMFields) {
            setSAM()
        }
        setBuyersPremium()
        setAuctionInfo()
        setMakeAnOffer()
    }

    private fun setDisplayGroup() {
        val listingHeader = viewModel.listingHeader
        if (listingHeader != null) {
            layout_display_group.visibility = View.VISIBLE
            text_display_group_label.text = listingHeader.displayText.toUpperCase()
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            text_display_group_label.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))
            text_display_group_label.setTextColor(Color.parseColor(listingHeader.textColor))
            layout_display_group.setBackgroundColor(Color.parseColor(listingHeader.backgroundColor))
            // With an empty URL the icon is hidden. Otherwise it becomes visible only after a
            // successful load, and a failed load leaves its visibility unchanged.
            if (listingHeader.imageURL.isEmpty()) {
                image_display_group_icon.visibility = View.GONE
            } else {
                Picasso.get()
                    .load(listingHeader.imageURL)
                    .priority(Picasso.Priority.LOW)
                    .into(image_display_group_icon, object : Callback {
                        override fun onSuccess() {
                            image_display_group_icon.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {}
                    })
            }
        } else {
            layout_display_group.visibility = View.GONE
        }
    }

    private fun setImage() {
        // A null or empty list shows the placeholder. Otherwise only the first picture is loaded.
        if (viewModel.details.value?.resource?.data?.pictureUrlList.isNullOrEmpty()) {
            image_loading.visibility = View.GONE
            image_main_photo.setImageResource(R.drawable.missing_photo)
            // CENTER_INSIDE keeps the placeholder uncropped, unlike the centerCrop used for real
            // photos.
            image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            Picasso.get().load(viewModel.details.value?.resource?.data?.pictureUrlList?.get(0)
                ?: "")
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.missing_photo)
                .into(image_main_photo, object : Callback {
                    override fun onSuccess() {
                        image_loading.visibility = View.GONE
                    }

                    // The spinner is hidden on failure too; error() supplies the placeholder
                    // image.
                    override fun onError(e: Exception) {
                        image_loading.visibility = View.GONE
                    }
                })
        }
    }

}

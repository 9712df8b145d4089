/*
 * Shows a dialog that collects an email address for weekly updates, checks it through the view
 * model and subscribes it once the check passes. A caller passes the email, window height and view
 * model to setAndShow, which shows the dialog; onCreateDialog then inflates the layout and wires
 * up the views. Tapping the sign-up button sends the text for validation. The validation observer
 * either shows invalid-email and "did you mean" messages, or hides the form and starts the
 * subscription, whose observer dismisses the dialog on success. Observers are attached only
 * between onResume and onPause, and focus on the email field animates the bottom sheet between one
 * and two window heights.
 */
package com.tallenix.tradesites.ui.view.dialog.getweeklyupdates

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog

class GetWeeklyUpdatesDialog : BaseDialog() {

    /**
     * Nullable because setAndShow supplies it after construction; every use is a safe call, so
     * without it no request is ever made.
     */
    private var viewModel: GetWeeklyUpdatesDialogViewModel? = null

    private lateinit var getWeeklyUpdatesDialog: Dialog
    private lateinit var pbSignUpNowActivityIndicator: ProgressBar
    private lateinit var clRootLayout: ConstraintLayout
    private lateinit var ivClose: ImageView
    private lateinit var flBottomSheet: FrameLayout
    private lateinit var tvSignUpNow: TextView
    private lateinit var etEmail: EditText
    private lateinit var flSignUpNowButton: FrameLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvGetWeeklyUpdatesInvalidEmail: TextView
    private lateinit var tvGetWeeklyUpdatesDidYouMean: TextView
    /**
     * getDomain returns this value whenever it is non-empty, ahead of the environment lookup.
     */
    private var domain = ""

    private var isExpanded: Boolean = false
    /**
     * Prefill for the email field; setAndShow must set it before onCreateDialog runs, because
     * setViews copies it into etEmail only once.
     */
    private var email: String = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        getWeeklyUpdatesDialog = super.onCreateDialog(savedInstanceState)
        // Built here because it needs the dialog's context; onResume later logs the view event
        // through it.
        firebaseEventHelper = FirebaseEventHelper(getWeeklyUpdatesDialog.context, EncryptedSharedPreferences(getWeeklyUpdatesDialog.context))
        setupDialog()
        return getWeeklyUpdatesDialog
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper?.logViewEvent(FirebaseEventHelper.ViewType.GetWeeklyUpdates)
        // Observing in onResume and removing in onPause means LiveData updates reach the dialog
        // only while it is in the foreground.
        setObserver()
    }

    override fun onPause() {
        super.onPause()
        removeObserver()
    }

    override fun onStop() {
        // Reset before super.onStop so that states left from this showing are not delivered to the
        // observers attached next time.
        viewModel?.resetLiveData()
        super.onStop()
    }

    /**
     * Fields are stored before show, because DialogFragment.show only commits a transaction and
     * onCreateDialog reads them later.
     */
    fun setAndShow(email: String, windowHeight: Int?, viewModel: GetWeeklyUpdatesDialogViewModel, fragmentManager: FragmentManager) {
        this.email = email
        this.windowHeight = windowHeight
        this.viewModel = viewModel
        this.show(fragmentManager, "GetWeeklyUpdatesDialog")
    }

    private fun setupDialog() {
        getWeeklyUpdatesDialog.apply {
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.get_weekly_updates_dialog)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        setViews()
    }

    private fun setViews() {
        etEmail = getWeeklyUpdatesDialog.findViewById(tallenix.machinery.app.R.id.edit_text_email)
        ivClose = getWeeklyUpdatesDialog.findViewById(R.id.ivClose)
        tvTitle = getWeeklyUpdatesDialog.findViewById(R.id.text_view_get_weekly_updates_title)
        flSignUpNowButton = getWeeklyUpdatesDialog.findViewById(R.id.button_sign_up_now)
        tvSignUpNow = getWeeklyUpdatesDialog.findViewById(R.id.text_view_sign_up_now)
        pbSignUpNowActivityIndicator = getWeeklyUpdatesDialog.findViewById(R.id.activity_indicator_sign_up_now)
        tvGetWeeklyUpdatesInvalidEmail = getWeeklyUpdatesDialog.findViewById(R.id.text_view_get_weekly_updates_invalid_email)
        tvGetWeeklyUpdatesDidYouMean = getWeeklyUpdatesDialog.findViewById(R.id.text_view_get_weekly_updates_did_you_mean)
        clRootLayout = getWeeklyUpdatesDialog.findViewById(tallenix.machinery.app.R.id.root_layout)
        flBottomSheet = getWeeklyUpdatesDialog.findViewById(R.id.design_bottom_sheet)

        // Tapping the background clears focus, which fires the focus listener below, collapsing
        // the sheet and hiding the keyboard.
        clRootLayout.setOnClickListener {
            etEmail.clearFocus()
        }

        etEmail.setText(email)

        etEmail.setOnFocusChangeListener { view, hasFocus ->
            expand(hasFocus)
        }

        ivClose.setOnClickListener {
            this@GetWeeklyUpdatesDialog.dismiss()
        }

        flSignUpNowButton.setOnClickListener {
            // The field's current text is validated, not the stored email.
            validateEmail(etEmail.text.toString())
        }
    }

    private fun setObserver() {
        viewModel?.saveWeeklyEmailUserResponse?.let { liveData ->
            liveData.observe(this, Observer<StatefulResource<ModelBase?>?> { resource ->
                if (resource != null) {
                    when (resource.state) {
                        StatefulResource.State.SUCCESS -> {
                            toggleActivityIndicator(false)
                            this@GetWeeklyUpdatesDialog.dismiss()
                        }
                        // Nothing changes here, so the spinner turned on by the validation LOADING
                        // state stays visible while the subscription is saved.
                        StatefulResource.State.LOADING -> {
                        }
                        else -> {
                            // Any state other than SUCCESS or LOADING brings back the button and
                            // field that were hidden when validation passed, so the user can
                            // retry.
                            flSignUpNowButton.visibility = View.VISIBLE
                            etEmail.visibility = View.VISIBLE
                            toggleActivityIndicator(false)
                        }
                    }
                } else {
                    // A null resource is handled the same way as SUCCESS.
                    toggleActivityIndicator(false)
                    this@GetWeeklyUpdatesDialog.dismiss()
                }
            })
        }

        viewModel?.emailValidationResponse?.let { liveData ->
            liveData.observe(this, Observer<StatefulResource<EmailValidation?>?> { resource ->
                if (resource != null) {
                    when (resource.state) {
                        StatefulResource.State.LOADING -> {
                            toggleActivityIndicator(true)
                        }
                        StatefulResource.State.SUCCESS -> {
                            val emailValidationModel = resource.resource?.data
                            // Null data counts as invalid. It is then passed to
                            // displayInvalidEmailMessage, which ignores a null model but still
                            // stops the spinner.
                            if (emailValidationModel != null && emailValidationModel.isValidEmail) {
                                flSignUpNowButton.visibility = View.GONE
                                etEmail.visibility = View.GONE
                                tvGetWeeklyUpdatesInvalidEmail.visibility = View.GONE
                                tvGetWeeklyUpdatesDidYouMean.visibility = View.GONE
                                tvTitle.setText(R.string.get_weekly_updates_submission)
                                // The callback lets the view model turn its environment into a
                                // domain through getDomain.
                                viewModel?.saveWeeklyEmailUserSubscription(etEmail.text.toString()) { env ->
                                    getDomain(env)
                                }
                            } else {
                                displayInvalidEmailMessage(resource.resource?.data)
                            }
                        }
                        else -> {
                            // Error states reuse the invalid-email path with whatever data came
                            // back.
                            displayInvalidEmailMessage(resource.resource?.data)
                        }
                    }
                }
            })
        }
    }

    private fun removeObserver() {
        viewModel?.saveWeeklyEmailUserResponse?.removeObservers(this)
        viewModel?.emailValidationResponse?.removeObservers(this)
    }

    internal fun toggleActivityIndicator(on: Boolean) {
        tvSignUpNow.visibility = if (on) View.INVISIBLE else View.VISIBLE
        pbSignUpNowActivityIndicator.visibility = if (on) View.VISIBLE else View.INVISIBLE
    }

    internal fun displayInvalidEmailMessage(emailValidationModel: EmailValidation?) {
        // A null model leaves both messages exactly as they were.
        emailValidationModel?.let { model ->
            tvGetWeeklyUpdatesInvalidEmail.visibility = if (model.isValidEmail) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The suggestion shows only when non-empty; LinkMovementMethod is needed for the
            // ClickableSpan to receive taps.
            if (model.didYouMean.isNotEmpty()) {
                tvGetWeeklyUpdatesDidYouMean.visibility = View.VISIBLE
                tvGetWeeklyUpdatesDidYouMean.text = createDidYouMeanSpannableText(model.didYouMean)
                tvGetWeeklyUpdatesDidYouMean.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvGetWeeklyUpdatesDidYouMean.visibility = View.GONE
            }
        }
        toggleActivityIndicator(false)
    }

    private fun validateEmail(emailToValidate: String) {
        // Whitespace-only input sends no request, but the keyboard is hidden in either case; the
        // untrimmed text is what gets sent.
        if(emailToValidate.trim().isNotEmpty()) {
            viewModel?.validateEmail(emailToValidate) { environment ->
                getDomain(environment)
            }
        }
        hideKeyboard(etEmail)
    }

    private fun expand(isExpand: Boolean) {
        isExpanded = isExpand
        var startHeight = -1
        var endHeight = -1

        // With windowHeight 600, expanding animates 600 to 1200 and collapsing 1200 to 600. With a
        // null height both stay -1, the MATCH_PARENT value for layout params.
        windowHeight?.let { winHeight ->
            startHeight = if (isExpand) {
                winHeight
            } else {
                winHeight * 2
            }

            endHeight = if (isExpand) {
                winHeight * 2
            } else {
                winHeight
            }
        }

        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = 250
            addUpdateListener{ valueAnimator ->
                val height: Int = animatedValue as Int
                // Reassigning layoutParams makes the sheet request a new layout on each animation
                // frame.
                val params = flBottomSheet.layoutParams
                params.height = height
                flBottomSheet.layoutParams = params
            }
            start()
        }

        // The keyboard is hidden only on collapse, since on expand the field has just gained
        // focus.
        if (!isExpand) {
            hideKeyboard(clRootLayout)
        }
    }

    private fun createDidYouMeanSpannableText(email: String): SpannableString {
        val didYouMeanString = String.format("Did you mean %s?", email)
        val didYouMeanSpannableString = SpannableString(didYouMeanString)

        val emailStartIndex = didYouMeanString.indexOf(email)
        val emailEndIndex = emailStartIndex + email.length

        val emailColor = ContextCompat.getColor(getWeeklyUpdatesDialog.context, R.color.required)
        // Colours the text before the email; the next span colours what follows it, which is only
        // the "?".
        didYouMeanSpannableString.setSpan(ForegroundColorSpan(emailColor), 0 , emailStartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        didYouMeanSpannableString.setSpan(ForegroundColorSpan(emailColor), emailEndIndex , didYouMeanSpannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // This holds whenever the email is found, because "?" always follows it.
        if (emailStartIndex >= 0 && didYouMeanString.length > emailEndIndex) {
            didYouMeanSpannableString.setSpan(UnderlineSpan(), emailStartIndex, emailEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            didYouMeanSpannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Replaces the field text and hides both messages without validating again.
                    etEmail.setText(email)
                    tvGetWeeklyUpdatesInvalidEmail.visibility = View.GONE
                    tvGetWeeklyUpdatesDidYouMean.visibility = View.GONE
                }

                // Overriding updateDrawState drops ClickableSpan's default link colour and
                // underline, so the email is drawn in black and the UnderlineSpan above supplies
                // the underline.
                override fun updateDrawState(ds: TextPaint) {
                    val black = ContextCompat.getColor(getWeeklyUpdatesDialog.context, R.color.black)
                    ds.color = black
                }
            }, emailStartIndex, emailEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return didYouMeanSpannableString
    }

    internal fun getDomain(environment: EnvironmentProvider.Environment): String {
        if (domain.isNotEmpty()) {
            return domain
        }

        // DEV and STG map to their own strings; any other environment falls back to the live
        // domain.
        val domainStringId = when(environment) {
            EnvironmentProvider.Environment.DEV -> { R.string.dev_domain}
            EnvironmentProvider.Environment.STG -> { R.string.stg_domain}
            else -> { R.string.live_domain}
        }

        return getResString(domainStringId)
    }
}

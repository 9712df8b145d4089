/*
 * Shows a dialog where the user edits or deletes the note kept for one listing, and reports the
 * result to a delegate. A caller opens it through setAndShow, which stores the note text, listing
 * id, window height, view model and delegate, then shows the dialog. onCreateDialog builds the
 * views from those values. Each resume attaches an observer to the view model's update response,
 * and each pause removes it. Save and delete both go through saveNote, which records the action so
 * the matching spinner and the right result text are used. Focusing the text field animates the
 * sheet between the window height and twice that height.
 */
package com.tallenix.tradesites.ui.view.dialog.watchlistcomments

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog

class WatchlistCommentsDialog: BaseDialog() {

    /**
     * Records which button started the pending request. It picks which spinner is toggled, and
     * whether the delegate gets the field's text or an empty string.
     */
    enum class NoteAction { SAVE, DElETE }

    /**
     * Text present when the dialog opened. setViews copies it into the field, and a non-empty
     * value makes the delete button visible.
     */
    private var watchlistComment = ""

    private var listingId: Long? = null

    private var viewModel: WatchlistCommentsDialogViewModel? = null

    private var delegate: WatchlistCommentsDialogDelegate? = null

    private lateinit var watchlistCommentsDialog: Dialog
    private lateinit var clRootLayout: ConstraintLayout
    private lateinit var etMessage: EditText
    private lateinit var ivClose: ImageView
    private lateinit var flSaveNoteButton: FrameLayout
    private lateinit var tvSaveNote: TextView
    private lateinit var pbSaveNoteActivityIndicator: ProgressBar
    private lateinit var flDeleteNoteButton: FrameLayout
    private lateinit var tvDeleteNote: TextView
    private lateinit var pbDeleteNoteActivityIndicator: ProgressBar
    private lateinit var flBottomSheet: FrameLayout

    private var domain: String = ""
    /**
     * Set in saveNote and cleared whenever loading ends. While it is null, toggleActivityIndicator
     * changes neither button's spinner and only enables or disables the text field.
     */
    private var noteActionInvoked: NoteAction? = null
    private var isExpanded: Boolean = false

    /* Override Functions */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every lateinit view below is looked up from this dialog in setViews, so none of them can
        // be read before onCreateDialog has run.
        watchlistCommentsDialog = super.onCreateDialog(savedInstanceState)
        firebaseEventHelper =
            FirebaseEventHelper(watchlistCommentsDialog.context, EncryptedSharedPreferences(watchlistCommentsDialog.context))
        setupDialog()
        return watchlistCommentsDialog
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper?.logViewEvent(FirebaseEventHelper.ViewType.WatchlistComments)
        // A new observer is registered on each resume, and onPause removes them all, so repeated
        // pause and resume never leaves duplicate observers.
        setObserver()
    }

    override fun onPause() {
        super.onPause()
        removeObserver()
    }

    override fun onStop() {
        viewModel?.resetLiveData()
        super.onStop()
    }

    /* Public Functions */
    fun setAndShow(comments: String,
                   listingId: Long?,
                   windowHeight: Int?,
                   viewModel: WatchlistCommentsDialogViewModel,
                   delegate: WatchlistCommentsDialogDelegate,
                   fragmentManager: FragmentManager) {
        // These fields must be set before show, because onCreateDialog and setViews read
        // watchlistComment, and expand reads windowHeight.
        this.watchlistComment = comments
        this.listingId = listingId
        this.windowHeight = windowHeight
        this.viewModel = viewModel
        this.delegate = delegate
        show(fragmentManager, "WatchlistCommentsDialog")
    }

    /* Private Functions */

    /* Views */
    private fun setupDialog() {
        watchlistCommentsDialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.watchlist_comments_dialog)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setViews()
        }
    }

    private fun setViews() {
        etMessage = watchlistCommentsDialog.findViewById(tallenix.machinery.app.R.id.edit_text_message)
        ivClose = watchlistCommentsDialog.findViewById(R.id.ivClose)
        flSaveNoteButton = watchlistCommentsDialog.findViewById(R.id.button_save_note)
        tvSaveNote = watchlistCommentsDialog.findViewById(R.id.text_view_save_note)
        pbSaveNoteActivityIndicator = watchlistCommentsDialog.findViewById(R.id.activity_indicator_save_note)
        flDeleteNoteButton = watchlistCommentsDialog.findViewById(R.id.button_delete_note)
        tvDeleteNote = watchlistCommentsDialog.findViewById(R.id.text_view_delete_note)
        pbDeleteNoteActivityIndicator = watchlistCommentsDialog.findViewById(R.id.activity_indicator_delete_note)
        clRootLayout = watchlistCommentsDialog.findViewById(tallenix.machinery.app.R.id.root_layout)
        flBottomSheet = watchlistCommentsDialog.findViewById(R.id.design_bottom_sheet)

        // Tapping outside the field clears its focus, and the focus listener then collapses the
        // sheet.
        clRootLayout.setOnClickListener {
            etMessage.clearFocus()
        }

        etMessage.setText(watchlistComment)
        etMessage.setOnFocusChangeListener { _, hasFocus ->
            expand(hasFocus)
        }

        ivClose.setOnClickListener { dismiss() }

        flSaveNoteButton.setOnClickListener {
            saveNote(NoteAction.SAVE, etMessage.text.toString())
        }

        flDeleteNoteButton.setOnClickListener {
            saveNote(NoteAction.DElETE)
        }

        // This depends on the note given at open, not on the current field text. A dialog opened
        // with an empty note never offers delete.
        flDeleteNoteButton.visibility = if (watchlistComment.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /* Observers */
    private fun setObserver() {
        // A null resource is ignored. LOADING shows the spinner for the invoked action and
        // disables the field. SUCCESS notifies the delegate and dismisses the dialog. Any other
        // state reports the server message, or an empty string if there is none.
        viewModel?.updateCommentsResponse?.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.state) {
                    StatefulResource.State.LOADING -> {toggleActivityIndicator(true)}
                    StatefulResource.State.SUCCESS -> {watchlistCommentUpdated()}
                    else -> {displayErrorMessage(resource.resource?.data?.message ?: "")}
                }
            }
        })

    }

    private fun removeObserver() {
        viewModel?.updateCommentsResponse?.removeObservers(this)
    }

    /* Actions */
    private fun saveNote(noteAction: NoteAction, message: String = "") {
        // Copying the property to a local lets the null check smart-cast it to Long for the call
        // below.
        val listingId = listingId
        if (listingId != null) {
            noteActionInvoked = noteAction
            // Delete passes the default empty message. The lambda lets the view model resolve the
            // domain for whichever environment it is using.
            viewModel?.updateComments(message, listingId) { environment -> getDomain(environment) }
        } else {
            // No request is sent. noteActionInvoked keeps its old value until displayErrorMessage
            // clears it through toggleActivityIndicator(false).
            displayErrorMessage("Invalid listing")
        }
        // The keyboard is hidden whether or not a request was sent.
        hideKeyboard(etMessage)
    }

    private fun watchlistCommentUpdated() {
        // This reads noteActionInvoked before toggleActivityIndicator(false) sets it to null, so
        // the order of these lines matters. A delete reports an empty string.
        val message = if (noteActionInvoked == NoteAction.SAVE) etMessage.text.toString() else ""
        delegate?.watchlistCommentUpdated(message)
        toggleActivityIndicator(false)
        dismiss()
    }

    private fun displayErrorMessage(message: String) {
        toggleActivityIndicator(false)
        delegate?.errorUpdatingComment(message)
    }

    /* Functions */
    private fun toggleActivityIndicator(isLoading: Boolean) {
        noteActionInvoked?.let { noteAction ->
            when (noteAction) {
                WatchlistCommentsDialog.NoteAction.SAVE -> toggleSaveActivityIndicator(isLoading)
                WatchlistCommentsDialog.NoteAction.DElETE -> toggleDeleteActivityIndicator(isLoading)
            }
        }
        etMessage.isEnabled = !isLoading
        // Clearing the action here means a later response without a new saveNote toggles neither
        // spinner.
        if (!isLoading) noteActionInvoked = null
    }

    private fun toggleSaveActivityIndicator(isLoading: Boolean) {
        tvSaveNote.visibility = if (isLoading) View.GONE else View.VISIBLE
        pbSaveNoteActivityIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun toggleDeleteActivityIndicator(isLoading: Boolean) {
        tvDeleteNote.visibility = if (isLoading) View.GONE else View.VISIBLE
        pbDeleteNoteActivityIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun expand(isExpanded: Boolean) {
        this.isExpanded = isExpanded
        // If windowHeight is null, both values stay -1, which equals
        // ViewGroup.LayoutParams.MATCH_PARENT. The sheet is then set to match its parent instead
        // of being animated.
        var start = -1
        var end = -1
        windowHeight?.let { height ->
            // Animate between the window height and twice the window height
            start = if (!isExpanded) height * 2 else height
            end = if (isExpanded) height * 2 else height
        }
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 250L
        // On each frame the new height is written into the bottom sheet's layout params.
        // Reassigning layoutParams makes the view lay itself out again at that height.
        animator.addUpdateListener { animation: ValueAnimator ->
            val animatedValue = animator.animatedValue as Int
            val layoutParams = flBottomSheet.layoutParams
            layoutParams.height = animatedValue
            flBottomSheet.layoutParams = layoutParams
        }
        animator.start()
        // The keyboard is hidden only when collapsing, so it stays open while the user types.
        if (!isExpanded) hideKeyboard(clRootLayout)
    }

    private fun getDomain(environment: EnvironmentProvider.Environment): String {
        // A non-empty cached domain is returned as is. Otherwise DEV and STG map to their own
        // string resources, and every other environment falls back to the live domain.
        if (domain.isNotEmpty()) {
            return domain
        }

        val resId = when (environment) {
            EnvironmentProvider.Environment.DEV -> R.string.dev_domain
            EnvironmentProvider.Environment.STG -> R.string.stg_domain
            else -> R.string.live_domain
        }

        return getResString(resId)
    }

}

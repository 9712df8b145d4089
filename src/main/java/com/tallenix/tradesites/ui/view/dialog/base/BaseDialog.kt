/*
 * Shared base for bottom sheet dialogs. It opens the sheet expanded at either a set height or the
 * full height of its parent, and builds an event helper each time the dialog is created. It also
 * refuses to show while another bottom sheet fragment is attached to the same manager, and offers
 * string and keyboard helpers. Set windowHeight before showing, because it is only read when the
 * sheet appears.
 */
package com.tallenix.tradesites.ui.view.dialog.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences

open class BaseDialog : BottomSheetDialogFragment() {

    // Null until the dialog has been created
    var firebaseEventHelper: FirebaseEventHelper? = null
    /**
     * Height in pixels applied to the sheet when it is shown; null makes the sheet fill its
     * parent.
     */
    var windowHeight: Int? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's own view can only be looked up once the dialog is showing, so sizing waits
        // for the show listener.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            setupFullHeight(it as BottomSheetDialog)
        })
        with (dialog.context) {
            // A new helper replaces any earlier one on every call, and it uses the dialog's
            // context.
            firebaseEventHelper = FirebaseEventHelper(this, EncryptedSharedPreferences(dialog.context))
        }

        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When another bottom sheet is present the call does nothing, so no second sheet is
        // stacked.
        if (isUniqueInstance(manager)) super.show(manager, tag)
    }

    private fun isUniqueInstance(manager: FragmentManager): Boolean {
        // Matches any BottomSheetDialogFragment in this manager, including another instance of
        // this class.
        val bottomSheet = manager.fragments.firstOrNull { it is BottomSheetDialogFragment }
        return bottomSheet == null
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // Throws if the dialog's layout has no view with this id.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        // For example, a windowHeight of 800 gives an 800 px sheet, while null gives MATCH_PARENT.
        layoutParams?.height = windowHeight ?: ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams

        // Forcing the expanded state keeps the sheet from resting at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun getResString(resourceId : Int) : String {
        // Gives an empty string while the fragment has no context.
        return context?.getString(resourceId) ?: ""
    }

    /**
     * Does nothing when there is no context or no input method service.
     */
    fun hideKeyboard(view : View) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

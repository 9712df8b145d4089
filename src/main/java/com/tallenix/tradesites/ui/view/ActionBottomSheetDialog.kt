/*
 * A bottom sheet offering a single action and a cancel row. create builds the dialog, puts "Call "
 * in front of the label and stores the runnable in fields. Once the view is inflated,
 * onViewCreated wires the rows from those fields, so both must be set before the fragment's view
 * is created.
 */
package com.tallenix.tradesites.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R

class ActionBottomSheetDialog : BottomSheetDialogFragment() {
    var runnablePhoneNumber: Runnable? = null
    var displayString: String = ""

    companion object {
        var TAG = "PhoneCallBottomSheetDialog"
        fun create(displayString: String, runnable: Runnable): ActionBottomSheetDialog {
            val actionBottomSheetDialog = ActionBottomSheetDialog()
            actionBottomSheetDialog.displayString = "Call $displayString"
            actionBottomSheetDialog.runnablePhoneNumber = runnable
            return actionBottomSheetDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(resources.getColor(R.color.transparent))
        setupActionBottomSheetDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_action_bottom_sheet, container, false)
    }

    private fun setupActionBottomSheetDialog()
    {
        // Without a runnable the option row is hidden and only cancel remains. Otherwise, tapping
        // the row runs the action and then dismisses the sheet.
        runnablePhoneNumber?.let {
            requireView().findViewById<TextView>(R.id.text_view_option).text = displayString
            requireView().findViewById<TextView>(R.id.text_view_option).setOnClickListener {
                runnablePhoneNumber!!.run()
                dismiss()
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.text_view_option).visibility = View.GONE
        }



        // Cancel dismisses without running anything.
        requireView().findViewById<TextView>(R.id.text_view_cancel).setOnClickListener {
            dismiss()
        }
    }
}

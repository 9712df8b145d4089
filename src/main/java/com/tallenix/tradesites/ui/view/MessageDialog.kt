/*
 * Shows a white, rounded popup with a title, a message and an OK button; tapping OK runs
 * dismissAction if a caller assigned one, then closes the dialog.
 */
package com.tallenix.tradesites.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.tallenix.tradesites.R

class MessageDialog(context: Context, private val messageTitle: String, private val messageContent: String) :
    Dialog(context) {
    /**
     * This callback is optional: if it is never assigned, the isInitialized check skips it instead
     * of throwing.
     */
    lateinit var dismissAction: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message)
        setMessageDialog()
    }

    private fun setMessageDialog() {
        this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)

        findViewById<TextView>(R.id.tvPopupTitle).text = messageTitle
        findViewById<TextView>(R.id.tvErrorMessage).text = messageContent
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            if (this::dismissAction.isInitialized) {
                dismissAction.invoke()
            }
            dismiss()
        }

    }
}

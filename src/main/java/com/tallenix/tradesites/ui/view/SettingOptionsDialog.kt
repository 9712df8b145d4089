/*
 * Shows a popup list of a setting's options and reports the choice to a SettingDialogListener.
 * setAndShow stores the setting and listener, then shows the dialog. onCreateDialog builds the
 * layout only when the listener is set. getPosition is the hook handed to the list adapter and
 * passes a changed option on. The clear label asks the listener to clear the setting.
 */
package com.tallenix.tradesites.ui.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialogAdapter
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog

class SettingOptionsDialog : BaseDialog(), SelectionDialogListener {
    /**
     * Set only by setAndShow, before the dialog is shown; the isInitialized check in
     * onCreateDialog guards the reads in setupDialog and its click handlers.
     */
    private lateinit var setting: Setting
    private lateinit var listener: SettingDialogListener

    private lateinit var settingOptionsDialog: Dialog
    private var recyclerView: RecyclerView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        settingOptionsDialog = super.onCreateDialog(savedInstanceState)

        // Built from the dialog's context; onResume uses it to log each view of the option list.
        firebaseEventHelper =
            FirebaseEventHelper(settingOptionsDialog.context, EncryptedSharedPreferences(settingOptionsDialog.context))
        // A dialog that Android rebuilds itself (after a rotation, say) never had setAndShow, so it
        // closes instead of reading what setAndShow sets.
        if (this::listener.isInitialized) setupDialog() else dismiss()

        return settingOptionsDialog
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper?.logViewEvent(FirebaseEventHelper.ViewType.SelectOption)
    }

    /**
     * position indexes setting.options. Choosing the option that is already selected only closes
     * the dialog, so the listener hears only of real changes.
     */
    override fun getPosition(position: Int) {
        if (setting.options[position] != (setting.selectedOption)) {
            listener.setSetting(setting, setting.options[position])
        }

        dismiss()

    }

    /**
     * Use this instead of a plain show, because onCreateDialog dismisses any dialog whose listener
     * was never set.
     */
    fun setAndShow(setting: Setting, listener: SettingDialogListener, fragmentManager: FragmentManager) {
        this.setting = setting
        this.listener = listener
        show(fragmentManager, "SettingOptionsDialog")
    }

    private fun setupDialog() {
        // The no-title feature must be requested before setContentView. The transparent window
        // background leaves only the layout's own background visible.
        settingOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        settingOptionsDialog.setContentView(R.layout.selection_list_popup)
        settingOptionsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setListeners()
        populateList()
    }

    private fun setListeners() {
        settingOptionsDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        settingOptionsDialog.findViewById<TextView>(R.id.tvClear).setOnClickListener {
            listener.clear(setting)
            dismiss()
        }
    }

    private fun populateList() {
        recyclerView = settingOptionsDialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        val adapter = SelectionDialogAdapter(setting.options, setting.selectedOption, requireContext(), this)

        // An empty option list hides the RecyclerView instead of attaching an adapter; the
        // progress bar is hidden either way.
        if (adapter.itemCount > 0) {
            recyclerView!!.adapter = adapter
            recyclerView!!.layoutManager = LinearLayoutManager(context)
            recyclerView!!.adapter = adapter
        } else {
            recyclerView!!.visibility = View.GONE
        }
        settingOptionsDialog.findViewById<ProgressBar>(tallenix.machinery.app.R.id.pb).visibility = View.GONE
    }
}

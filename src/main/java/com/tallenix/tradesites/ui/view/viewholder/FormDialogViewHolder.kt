/*
 * Shows a form field's name and current value in a list cell, and opens a single-choice dialog of
 * its options when tapped. The bound item supplies the getter, setter, options and context, and
 * bind must run before presentDialog because the item field is only set there.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.form.FormDialog

class FormDialogViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var item: FormDialog

    fun bind(item: FormDialog) {
        this.item = item
        itemView.findViewById<MaterialTextView>(R.id.name).text = item.name
        itemView.findViewById<MaterialTextView>(R.id.value).text = item.get()

        itemView.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener {
            presentDialog()
        }
    }

   // Lets the user pick one of the item's options and shows the new value
   fun presentDialog() {
       val context = item.context
       // If the item has no context, no dialog can be built, so the tap does nothing.
       if (context != null) {
           val items: Array<String> =
               item.options.map { it.text }.toTypedArray()
           MaterialAlertDialogBuilder(
               context,
               R.style.ThemeOverlay_MaterialComponents_Dialog_Alert
           )
               .setTitle(item.name)
               .setItems(items) { _, i ->
                   item.set.invoke(items[i])
                   // The value is read back through the item's getter rather than taken from the
                   // picked text, so the cell shows whatever the setter stored.
                   itemView.findViewById<MaterialTextView>(R.id.value).text = item.get()
               }
               .show()
       }
   }
}

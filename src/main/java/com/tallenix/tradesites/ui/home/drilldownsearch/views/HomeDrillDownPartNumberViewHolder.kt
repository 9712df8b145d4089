/*
 * Keeps a DrillDownPartNumberInput in step with the part number field. bind loads the input's hint
 * and text into the field, and the one watcher added in init copies each edit back to the input
 * bound last.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownPartNumberInput

/**
 * Binds the part number field; typed text is kept on the bound input.
 */
class HomeDrillDownPartNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null before the first bind, and the watcher's safe call drops any edits made then.
     */
    private var drillDownPartNumberInput: DrillDownPartNumberInput? = null

    init {
        // Added once, so a recycled holder writes only to the input bound last.
        itemView.findViewById<EditText>(R.id.edit_text_part_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                drillDownPartNumberInput?.partNumber = editable.toString()
            }
        })
    }

    fun bind(input: DrillDownPartNumberInput) {
        drillDownPartNumberInput = input
        itemView.findViewById<EditText>(R.id.edit_text_part_number).hint = input.placeHolder()
        // This comes after the reference swap above because setText fires the watcher too, which
        // then writes onto this input rather than the previous one.
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setText(input.partNumber)
    }
}

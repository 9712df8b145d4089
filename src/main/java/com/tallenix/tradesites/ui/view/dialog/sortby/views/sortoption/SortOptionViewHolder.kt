/*
 * Renders one sort option row by setting its title and hiding its count label. When selected, it
 * paints the wrapper with the given highlight colour and ticks the checkbox; otherwise it paints
 * the wrapper white and unticks the checkbox. A tap on the row runs the caller's callback.
 */
package com.tallenix.tradesites.ui.view.dialog.sortby.views.sortoption

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tallenix.machinery.app.R

class SortOptionViewHolder(
    itemView: View,
    private val selectedColor: Int
) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(
        title: String,
        isSelected: Boolean,
        onSelect: () -> Unit
    ) {
        with(itemView) {
            findViewById<TextView>(R.id.text_view_option).text = title
            findViewById<TextView>(com.tallenix.tradesites.R.id.text_view_option_count).visibility = View.GONE

            // Both branches set the background and the checkbox explicitly, because a recycled
            // holder otherwise keeps the previous row's look.
            if (isSelected) {
                findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper).setBackgroundColor(selectedColor)
                findViewById<CheckBox>(com.tallenix.tradesites.R.id.checkbox_selected_checkBox).isChecked = true
            } else {
                findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper).setBackgroundColor(Color.WHITE)
                findViewById<CheckBox>(com.tallenix.tradesites.R.id.checkbox_selected_checkBox).isChecked = false
            }

            // The listener is replaced on every bind, so a recycled row only calls the latest
            // onSelect.
            this.setOnClickListener {
                onSelect()
            }
        }
    }
}

/*
 * Binds one filter option row and forwards its taps to the delegate. bind sets the label, making
 * group entries bold and indenting by level. It then decides from the delegate's searchingParts
 * and isGrossVehicleWeightRating answers whether to show the result count, and dims disabled rows.
 * updateChecked and the two setStyle overloads apply the visuals. Each bind rewrites every view
 * property it touches, because a recycled holder keeps whatever the previous row set.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tallenix.machinery.app.R

class FilterOptionViewHolder(itemView: View, private val selectedColor: Int) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(filterOptionViewModel: FilterOptionViewModel, optionDelegate: FilterOptionDelegate) {
        val isSelected = filterOptionViewModel.isSelected
        val isDisabled = filterOptionViewModel.isDisabled
        val value = filterOptionViewModel.value

        itemView.findViewById<TextView>(R.id.text_view_option).text = value.displayText
        setStyle(itemView.findViewById<TextView>(R.id.text_view_option), value.isGroup)
        setStyle(itemView.findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper), value.indent)

        // The count is hidden during a parts search, and for top-level options (parent null) of a
        // gross vehicle weight rating filter. For example, such a filter's option with a parent
        // still shows "N results".
        if (optionDelegate.searchingParts() || (optionDelegate.isGrossVehicleWeightRating() && filterOptionViewModel.parent == null)) {
            itemView.findViewById<TextView>(com.tallenix.tradesites.R.id.text_view_option_count).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(com.tallenix.tradesites.R.id.text_view_option_count).visibility = View.VISIBLE
            itemView.findViewById<TextView>(com.tallenix.tradesites.R.id.text_view_option_count).text =
                "${value.count} results"
        }
        // A clickable wrapper consumes touches, so disabled options don't reach the item's click listener
        itemView.findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper).isClickable = isDisabled
        // Disabled rows lose their checkbox and are drawn at 30% opacity.
        itemView.findViewById<View>(com.tallenix.tradesites.R.id.checkbox_selected_checkBox).visibility =
            if (isDisabled) View.GONE else View.VISIBLE
        itemView.findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper).alpha =
            if (isDisabled) 0.3f else 1.0f
        updateChecked(itemView, isSelected)

        // selected() carries no arguments, so the delegate passed to bind is what identifies this
        // option.
        itemView.setOnClickListener {
            optionDelegate.selected()
        }
    }

    /**
     * Checked rows get selectedColor and a ticked box, and unchecked rows go back to white and
     * unticked, so a recycled row never keeps a stale highlight.
     */
    private fun updateChecked(filterView: View, isChecked: Boolean) {

        if (isChecked) {
            filterView.findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper)
                .setBackgroundColor(selectedColor)
            filterView.findViewById<CheckBox>(com.tallenix.tradesites.R.id.checkbox_selected_checkBox).isChecked = true
        } else {
            filterView.findViewById<LinearLayout>(com.tallenix.tradesites.R.id.option_wrapper).setBackgroundColor(
                Color.WHITE
            )
            filterView.findViewById<CheckBox>(com.tallenix.tradesites.R.id.checkbox_selected_checkBox).isChecked = false
        }

    }

    /**
     * A null typeface with a style applies that style to the default font.
     */
    private fun setStyle(textView: TextView, setBold: Boolean) {
        val style = if (setBold) Typeface.BOLD else Typeface.NORMAL
        textView.setTypeface(null, style)
    }

    private fun setStyle(wrapper: LinearLayout, indentFactor: Int) {
        // Padding is in raw pixels: indent 2 gives 120, indent 1 gives 60, and 0 or below falls
        // back to 20. Top, right and bottom padding are kept.
        val paddingLeft = if (indentFactor > 0) indentFactor * 60 else 20
        wrapper.setPadding(
            paddingLeft,
            wrapper.paddingTop,
            wrapper.paddingRight,
            wrapper.paddingBottom
        )
    }
}

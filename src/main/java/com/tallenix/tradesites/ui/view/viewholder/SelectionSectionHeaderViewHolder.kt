/*
 * Shows a selection-list section heading by writing the header's display text into one text view;
 * each bind overwrites whatever text a recycled row held.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.SelectionSectionHeader

class SelectionSectionHeaderViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(selectionSectionHeader: SelectionSectionHeader) {
        itemView.findViewById<TextView>(R.id.text_view_selection_section_header).text = selectionSectionHeader.displayText
    }

}

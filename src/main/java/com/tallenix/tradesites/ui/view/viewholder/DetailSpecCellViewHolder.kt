/*
 * Fills a spec list cell with a key and its value as plain text.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R

class DetailSpecCellViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Shows a single spec's key and value
    fun bind(key: String, value: String) {
        // Both texts are overwritten on every bind, so a recycled cell keeps nothing from its
        // previous row.
        itemView.findViewById<TextView>(R.id.text_view_spec_key).text = key
        itemView.findViewById<TextView>(R.id.text_view_spec_value).text = value
    }

}

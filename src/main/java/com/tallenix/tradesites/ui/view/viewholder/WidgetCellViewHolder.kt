/*
 * Shows a list widget's title on the row's button view and hands that widget to the constructor's
 * listener when the whole row is tapped.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListWidgetItem

class WidgetCellViewHolder(
        itemView: View,
        private val widgetListener: (widget: ListWidgetItem) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(widget: ListWidgetItem) {
        itemView.findViewById<TextView>(R.id.button_widget).text = widget.title

        itemView.setOnClickListener { widgetListener(widget) }
    }
}

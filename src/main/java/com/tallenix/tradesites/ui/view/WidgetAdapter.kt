/*
 * Lists widget items in a RecyclerView and forwards taps to widgetListener through each
 * WidgetCellViewHolder. getItemViewType maps a position to a code, onCreateViewHolder builds a
 * holder for that code, and onBindViewHolder casts it back and binds the item at that position.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListWidgetItem
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.WidgetCellViewHolder

class WidgetAdapter(
    private val widgets: List<ListWidgetItem>,
    private val widgetListener: (ListWidgetItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes 1 and 2 pair with WidgetCellViewHolder and EmptyCellViewHolder; the empty cell uses
     * the home_category_item layout rather than widget_cell.
     */
    companion object Types {
        const val Widget = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return widgets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == Widget) {
            (holder as WidgetCellViewHolder).bind(widgets[position])
        } else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every widget holder gets the same widgetListener, so the click callback stays fixed for
        // the adapter's lifetime.
        if (viewType == Widget) {
            return WidgetCellViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.widget_cell, parent, false),
                widgetListener
            )
        } else {
            return EmptyCellViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (widgets[position] is ListWidgetItem) Widget else Empty
    }
}

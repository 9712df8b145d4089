/*
 * Feeds a list of price groups to a RecyclerView, one cell per entry. getItemViewType picks a code
 * for each position, onCreateViewHolder inflates a holder for that code, and onBindViewHolder
 * casts the holder back and binds the entry.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PriceGroup
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.PriceGroupViewHolder

class PriceGroupAdapter(private val priceGroups: List<PriceGroup>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes: 0 builds a PriceGroupViewHolder and 1 an EmptyCellViewHolder, so each code
     * and its holder class must stay paired or the cast in onBindViewHolder fails.
     */
    companion object Types {
        const val PriceGroup = 0
        const val Empty = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PriceGroup) {
             PriceGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.price_group_cell, parent, false))
        } else {
             EmptyCellViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.price_group_cell, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == PriceGroup) (holder as PriceGroupViewHolder).bind(priceGroups[position])
        else (holder as EmptyCellViewHolder).bind()
    }

    override fun getItemCount(): Int {
        return priceGroups.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (priceGroups[position] is PriceGroup) PriceGroup else Empty
    }
}

package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacer row; bind changes nothing, so recycling needs no reset.
 */
class EmptyCellViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {
        // Nothing to do here, just a blank space.
    }
}

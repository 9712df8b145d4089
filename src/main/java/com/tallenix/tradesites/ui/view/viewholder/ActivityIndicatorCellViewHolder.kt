package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder whose bind changes nothing; the row only reserves space.
 */
class ActivityIndicatorCellViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind() {
        // Empty to buffer space that displays the activity indicator.
    }

}

/*
 * Row whose tap runs the callback passed to bind, replacing any earlier one.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewAllViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(viewAllClicked: () -> Unit) {
        itemView.setOnClickListener { viewAllClicked() }
    }

}

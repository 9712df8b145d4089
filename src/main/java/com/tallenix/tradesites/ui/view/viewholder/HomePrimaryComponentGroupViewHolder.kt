/*
 * Shows one home-page group of categories as a horizontally scrolling grid nested inside a list
 * row. Each bind builds a new HorizontalGridLayoutManager and a HomeComponentAdapter flagged true,
 * gives the adapter the row's listener, and attaches the holder's own view pool. Tapping the
 * group's background only asks the listener to hide the keyboard.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeComponentAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalGridLayoutManager

class HomePrimaryComponentGroupViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Kept for the life of the holder, so rebinding can reuse nested item views from earlier
     * binds.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(
        components: List<WebListingHomePageCategory>,
        itemClickListener: HomeRecyclerViewListener
    ) {
        itemView.findViewById<ConstraintLayout>(R.id.components_group_layout).setOnClickListener {itemClickListener.hideKeyboard()}
        val layoutManager =
            HorizontalGridLayoutManager(itemView.findViewById<RecyclerView>(R.id.recycler_view_components).context, 4, RecyclerView.HORIZONTAL, false, 3.5)
        // The true flag is the only difference from the secondary group's adapter.
        val adapter = HomeComponentAdapter(components, true).apply{ this.itemClickListener = itemClickListener }
        itemView.findViewById<RecyclerView>(R.id.recycler_view_components).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
            setRecycledViewPool(viewPool)
        }
    }
}

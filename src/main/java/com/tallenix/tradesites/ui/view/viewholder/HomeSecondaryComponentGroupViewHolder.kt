/*
 * Shows the secondary home-page category group in the same way as the primary group, with
 * different view ids and the adapter built with false. Every bind replaces both the layout manager
 * and the adapter of the nested list, so nothing from the previous bind carries over except the
 * shared view pool.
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

class HomeSecondaryComponentGroupViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * One pool per holder, which survives rebinds.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(
        components: List<WebListingHomePageCategory>,
        itemClickListener: HomeRecyclerViewListener
    ) {
        itemView.findViewById<ConstraintLayout>(R.id.secondary_component_layout).setOnClickListener {itemClickListener.hideKeyboard()}
        val layoutManager =
            HorizontalGridLayoutManager(itemView.findViewById<RecyclerView>(R.id.recycler_view_secondary_components).context, 4, RecyclerView.HORIZONTAL, false, 3.5)
        // The listener is set after construction, so the adapter has it before the list is
        // attached below.
        val adapter = HomeComponentAdapter(components, false).apply{ this.itemClickListener = itemClickListener }

        itemView.findViewById<RecyclerView>(R.id.recycler_view_secondary_components).apply{
            this.layoutManager = layoutManager
            this.adapter = adapter
            setRecycledViewPool(viewPool)
        }
    }
}

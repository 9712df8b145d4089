/*
 * Binds a home-screen row that holds a horizontal strip of recently added listings. Each bind
 * wires the row background to hide the keyboard. It then builds a new HorizontalLayoutManager with
 * 2.5 and a new HomeLatestAddedAdapter over the given list, and passes the home listener on so
 * that item taps reach it. The holder's own view pool is attached to the inner RecyclerView on
 * every bind.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.home.adapter.HomeLatestAddedAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomeLatestGroupViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * One pool per holder, created with it and kept across binds; it is not shared with other
     * rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(latest: List<ListingModel>, itemClickListener: HomeRecyclerViewListener) {
        val layout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.latest_added_layout)
        layout.setOnClickListener(latestGroupClickListener(itemClickListener))

        val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_latest)
        val itemContext: Context = recyclerView.context
        // A new layout manager on every bind replaces the one from the previous bind, since a
        // RecyclerView can hold only one.
        val layoutManager: HorizontalLayoutManager = HorizontalLayoutManager(
                itemContext,
                RecyclerView.HORIZONTAL,
                false,
                2.5
        )
        // A new adapter on every bind, so the strip shows exactly the list passed in; the listener
        // is assigned before the cells are laid out and bound.
        val itemAdapter: HomeLatestAddedAdapter = HomeLatestAddedAdapter(latest)
        itemAdapter.itemClickListener = itemClickListener
        itemView.findViewById<RecyclerView>(R.id.recycler_view_latest).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(R.id.recycler_view_latest).adapter = itemAdapter
        // The same pool instance is set again on each bind, so the inner list keeps using this
        // holder's pool.
        itemView.findViewById<RecyclerView>(R.id.recycler_view_latest).setRecycledViewPool(viewPool)
    }

    // Tapping the row's background hides the keyboard.
    private fun latestGroupClickListener(listener: HomeRecyclerViewListener) = View.OnClickListener { listener.hideKeyboard() }
}

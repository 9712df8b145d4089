/*
 * Feeds a RecyclerView with listing cells. getItemViewType picks a type key from the companion,
 * and onCreateViewHolder inflates the matching layout and holder for that key. onBindViewHolder
 * then casts the holder back by the same key and binds the listing at that position with the
 * shared click listener.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeLatestAddedViewHolder

class HomeLatestAddedAdapter(private val latest: List<ListingModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before the first listing cell is bound; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun getItemCount(): Int {
        return latest.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == Latest)
            (holder as HomeLatestAddedViewHolder).bind(latest[position], itemClickListener)
        else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (latest[position] is ListingModel) Latest else Empty
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Latest) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_latest_cell, parent, false)
            return HomeLatestAddedViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return EmptyCellViewHolder(view)
        }
    }

    /**
     * View-type keys shared by getItemViewType and onCreateViewHolder; keeping them distinct is
     * what lets each holder cast succeed.
     */
    companion object Types {
        const val Latest = 1
        const val Empty = 2
    }


}

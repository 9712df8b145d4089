/*
 * Feeds a RecyclerView with popular-brand cells, using the same type-key scheme as the
 * latest-added adapter. getItemViewType chooses a companion key, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder binds the brand with the shared click listener. The site
 * name given at construction is handed to every brand holder it creates.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePopularViewHolder

class HomePopularBrandsAdapter(private val nestedData: List<Brand>, private val siteName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set before any brand cell is bound; otherwise accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun getItemCount(): Int {
        return nestedData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both the type check and the bound brand use position; the cast relies on
        // onCreateViewHolder having built the matching holder.
        if (getItemViewType(position) == Brand)
            (holder as HomePopularViewHolder).bind(nestedData[position], itemClickListener)
        else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // In the is check, Brand names the model type, while the Brand that is returned is this
        // adapter's companion key, 1.
        return if (nestedData[position] is Brand) Brand else Empty
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Brand) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_popular_cell, parent, false)
            return HomePopularViewHolder(view, siteName)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return EmptyCellViewHolder(view)
        }
    }

    companion object Types {
        const val Brand = 1
        const val Empty = 2
    }


}

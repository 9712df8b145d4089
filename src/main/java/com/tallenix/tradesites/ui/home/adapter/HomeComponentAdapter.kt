/*
 * Renders a list of WebListingHomePageCategory components as simple item cells. getItemViewType
 * picks the type, onCreateViewHolder inflates home_simple_item_cell for components, and
 * onBindViewHolder hands each holder its item, the isPrimaryComponentAdapter flag and the shared
 * itemClickListener. The flag is a constructor value, so every row of one adapter instance is
 * bound with the same setting.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeComponentViewHolder

class HomeComponentAdapter(private val components: List<WebListingHomePageCategory>, private val isPrimaryComponentAdapter: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Types {
        const val Component = 1
        const val Empty = 2
    }

    /**
     * Being lateinit, binding a component row before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Component -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_simple_item_cell, parent, false)
                HomeComponentViewHolder(categoryView)
            }

            else -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_category_item, parent, false)
                EmptyCellViewHolder(emptyView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Component -> (holder as HomeComponentViewHolder).apply {
                val data = components[position]
                // The flag goes in at bind time rather than into the holder's constructor, so a
                // holder takes its value from the adapter that binds it.
                bind(data, isPrimaryComponentAdapter, itemClickListener)
            }

            Empty -> (holder as EmptyCellViewHolder).apply {
                bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return components.size
    }

    override fun getItemViewType(position: Int): Int {
        // Decided by runtime class, so the type follows the element itself rather than its
        // position.
        return when (components[position]) {
            is WebListingHomePageCategory -> Component
            else -> Empty
        }
    }

}

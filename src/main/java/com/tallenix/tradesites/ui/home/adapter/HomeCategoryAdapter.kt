/*
 * Renders WebListingHomePageCategory items as category cells, filtered by section group.
 * getItemViewType decides per position, onCreateViewHolder builds a HomeCategoryViewHolder that
 * also gets appName or else an empty cell, and onBindViewHolder repeats the decision to cast the
 * holder and bind the item with the shared itemClickListener. Filtered items keep their position
 * and still count in getItemCount; they just render as the empty cell.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeCategoryViewHolder

class HomeCategoryAdapter(private val categories: List<WebListingHomePageCategory>, private val appName: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Types {
        const val Category = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Being lateinit, binding a category row before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Category -> (holder as HomeCategoryViewHolder).apply {
                val data = categories[position]
                bind(data, itemClickListener)
            }

            Empty -> (holder as EmptyCellViewHolder).apply {
                bind()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Category -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_category_item, parent, false)
                return HomeCategoryViewHolder(categoryView, appName)
            }

            else -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(emptyView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only section groups 1 and 2 are shown as categories; all others get an empty cell.
        val category = categories[position]
        // The id is compared with ==, so a null sectionGroupID matches neither value; for example
        // ids [1, 3, null, 2] give Category, Empty, Empty, Category.
        return if ((category.sectionGroupID == 1) || (category.sectionGroupID == 2)) {
            Category
        }
        else {
            Empty
        }
    }
}

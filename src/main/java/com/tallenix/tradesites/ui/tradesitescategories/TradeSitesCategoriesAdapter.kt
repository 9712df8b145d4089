/*
 * Shows a mixed list in a RecyclerView, where each TradeSitesCategory item gets a category cell
 * and any other object gets an empty cell. getItemViewType chooses the layout from each item's
 * runtime type, and onBindViewHolder casts the holder and item to match that choice. Callers
 * replace the whole list through updateRecyclerViewList.
 */
package com.tallenix.tradesites.ui.tradesitescategories

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.TradeSitesCategoryViewHolder

class TradeSitesCategoriesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These view type codes are returned by getItemViewType and checked in both onCreateViewHolder
     * and onBindViewHolder.
     */
    companion object Types {
        const val TRADESITES_CATEGORY = 0
        const val EMPTY = 1
    }

    /**
     * This must be assigned before the first category cell is created, because onCreateViewHolder
     * hands it to every TradeSitesCategoryViewHolder, and reading it while unset throws.
     */
    lateinit var categoryListener: (TradeSitesCategory) -> Unit

    private var objects = mutableListOf<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == EMPTY) {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(view)
        }

        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.category_view_holder, parent, false)
        return TradeSitesCategoryViewHolder(view, categoryListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == EMPTY) {
            val card = holder as EmptyCellViewHolder
            card.bind()
        } else {
            val categoriesCell = holder as TradeSitesCategoryViewHolder
            // The cast holds because getItemViewType returns TRADESITES_CATEGORY only for
            // TradeSitesCategory items.
            val category = objects[position] as TradeSitesCategory
            categoriesCell.bind(category)
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (objects[position] is TradeSitesCategory) {
            TRADESITES_CATEGORY
        } else {
            EMPTY
        }
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        objects.clear()
        objects.addAll(objectsList)
        // Every row is rebound, since the list is swapped wholesale with no per-item diff.
        notifyDataSetChanged()
    }
}

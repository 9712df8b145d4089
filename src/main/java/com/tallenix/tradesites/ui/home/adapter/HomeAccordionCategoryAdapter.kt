/*
 * Renders a list of AccordionCategory items as accordion parent cells in a RecyclerView.
 * getItemViewType maps each position to a type constant, and onCreateViewHolder inflates the
 * layout and holder for that type. onBindViewHolder looks the type up again, casts the holder and
 * passes it the item together with the shared itemClickListener, which must be assigned before any
 * row is bound.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AccordionCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeAccordionCategoryViewHolder

class HomeAccordionCategoryAdapter(private val accordionCategory: List<AccordionCategory>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; each value must stay distinct, and any id other than Accordion builds an
     * empty cell.
     */
    companion object Types {
        const val Accordion = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return accordionCategory.size
    }

    /**
     * Being lateinit, reading this in onBindViewHolder before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Accordion -> (holder as HomeAccordionCategoryViewHolder).apply {
                // The position indexes the constructor list directly, so getItemCount and this
                // lookup always refer to the same list.
                val data = accordionCategory[position]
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
            Accordion -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.accordion_parent_cell, parent, false)
                HomeAccordionCategoryViewHolder(categoryView)
            }

            else -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_category_item, parent, false)
                EmptyCellViewHolder(emptyView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (accordionCategory[position]) {
            is AccordionCategory -> Accordion
            else -> Empty
        }
    }
}

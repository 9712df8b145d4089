/*
 * Shows a vertical list of accordion categories nested inside one home-screen row. Each bind
 * builds a fresh HomeAccordionCategoryAdapter over the given list, hands it the click listener,
 * and attaches it to the inner RecyclerView along with this holder's view pool.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AccordionCategory
import com.tallenix.tradesites.ui.home.adapter.HomeAccordionCategoryAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeAccordionCategoryGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created once per holder and attached on every bind, so later binds can reuse inner row views
     * that are already in the pool.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(accordionCategories: List<AccordionCategory>, itemClickListener: HomeRecyclerViewListener) {

        val adapter = HomeAccordionCategoryAdapter(accordionCategories)
        adapter.itemClickListener = itemClickListener

        itemView.findViewById<RecyclerView>(R.id.recycler_view_accordion).apply {
            // The layout manager is replaced on each bind, together with the adapter.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
            setRecycledViewPool(viewPool)
        }

    }

}

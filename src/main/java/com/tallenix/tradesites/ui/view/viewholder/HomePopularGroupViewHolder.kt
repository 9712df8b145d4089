/*
 * Binds the home-screen row for popular brands as a horizontal strip. Each bind makes the row
 * background hide the keyboard. It then installs a new HorizontalLayoutManager with 3.5, a new
 * HomePopularBrandsAdapter built from the brands and the site name given to this holder, and the
 * holder's own view pool. The home listener is handed to the adapter, so brand taps go to it.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.home.adapter.HomePopularBrandsAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomePopularGroupViewHolder constructor(itemView: View, private val siteName: String) : RecyclerView.ViewHolder(itemView) {
    /**
     * One pool per holder, kept across binds and not shared with the latest-listings row.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(popularBrands: List<Brand>, itemClickListener: HomeRecyclerViewListener) {
        val layout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.popular_brands_layout)
        layout.setOnClickListener(popularGroupClickListener(itemClickListener))

        val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_popular)
        val itemContext: Context = recyclerView.context
        // Same layout manager set-up as the latest-listings row, except it passes 3.5 where that
        // row passes 2.5.
        val layoutManager: HorizontalLayoutManager = HorizontalLayoutManager(
                itemContext,
                RecyclerView.HORIZONTAL,
                false,
                3.5
        )
        // siteName is fixed when the holder is built, so every adapter this holder makes gets the
        // same name.
        val itemAdapter:HomePopularBrandsAdapter = HomePopularBrandsAdapter(popularBrands, siteName)
        itemAdapter.itemClickListener = itemClickListener
        itemView.findViewById<RecyclerView>(R.id.recycler_view_popular).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(R.id.recycler_view_popular).adapter = itemAdapter
        // The same pool instance is set again on every bind, so the inner list keeps using this
        // holder's pool.
        itemView.findViewById<RecyclerView>(R.id.recycler_view_popular).setRecycledViewPool(viewPool)
    }

    // Tapping the row's background hides the keyboard.
    private fun popularGroupClickListener(listener: HomeRecyclerViewListener) = View.OnClickListener { listener.hideKeyboard() }
}

/*
 * Fills the horizontal strip of additional categories on the home screen, with a layout chosen by
 * site. For the site whose name equals RV_UNIVERSE with underscores removed, it shows at most
 * three section-group-2 categories in a single row, followed by a view-all marker. Every other
 * site gets all such categories in a grid of three rows. Both paths feed a
 * HomeAdditionalCategoryAdapter with the listener and the viewAllClicked callback, and share one
 * view pool per holder.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeAdditionalCategoryAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalGridLayoutManager
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomeAdditionalCategoryGroupViewHolder(
    itemView: View,
    private val context: Context,
    private val siteName: String,
    private val viewAllClicked: (() -> Unit)
) : RecyclerView.ViewHolder(itemView) {

    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(categories: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener) {

        itemView.findViewById<ConstraintLayout>(R.id.categories_layout).setOnClickListener {
            itemClickListener.hideKeyboard()
        }

        val items = mutableListOf<Any>()
        // The enum name has its underscores removed before the comparison, so only a siteName of
        // exactly RVUNIVERSE takes this branch; any other value takes the grid branch.
        if (siteName == SiteNames.RV_UNIVERSE.name.replace("_", "")) {

            items.addAll(findAdditional(categories, false))
            // This plain string goes after the categories in the same list, which is why the list
            // is typed as Any.
            items.add("VIEW_ALL_BUTTON")

            val manager = HorizontalLayoutManager(context, RecyclerView.HORIZONTAL, false, 3.5)

            val adapter = HomeAdditionalCategoryAdapter(items, siteName, viewAllClicked)
            adapter.itemClickListener = itemClickListener

            itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).apply {
                layoutManager = manager
                this.adapter = adapter
                setRecycledViewPool(viewPool)
            }
        } else {

            items.addAll(findAdditional(categories, true))

            val manager = HorizontalGridLayoutManager(
                itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).context,
                3,
                RecyclerView.HORIZONTAL,
                false,
                2.5
            )
            // Only this grid path passes the extra true argument; the single-row path uses the
            // three-argument form.
            val adapter = HomeAdditionalCategoryAdapter(items, siteName, viewAllClicked, true)
            adapter.itemClickListener = itemClickListener


            itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).apply {
                layoutManager = manager
                this.adapter = adapter
                setRecycledViewPool(viewPool)
            }
        }

    }

    // Collects categories of section group 2; stops at three unless isController is set.
    private fun findAdditional(
        pageCategoryWebListings: List<WebListingHomePageCategory>,
        isController: Boolean,
    ): List<WebListingHomePageCategory> {

        val categories = mutableListOf<WebListingHomePageCategory>()
        for (category in pageCategoryWebListings) {
            // A null section group counts as 0, so that category is skipped.
            if ((category.sectionGroupID ?: 0) == 2) {
                categories.add(category)
            }

            // The size is checked after each element, so when isController is false the scan ends
            // as soon as the third match is added. For example, matches at positions 0, 4 and 7
            // stop the loop at 7.
            if (categories.size == 3 && !isController) {
                break
            }
        }
        return categories
    }

}

/*
 * Renders a mixed list of home page categories and a view-all entry, choosing each cell from the
 * runtime class of the element. getItemViewType turns every element into one of four type ids,
 * onCreateViewHolder inflates the layout for that id, and onBindViewHolder repeats the lookup to
 * cast both holder and item before binding. Category cells share itemClickListener, which must be
 * set before binding, while the view-all cell receives the viewAllClicked callback given to the
 * constructor. useSmallCells is fixed at construction and switches every category between the
 * regular and the small cell.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeAdditionalCategorySmallViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeCategoryViewHolder
import com.tallenix.tradesites.ui.view.viewholder.ViewAllViewHolder

class HomeAdditionalCategoryAdapter(
    private val additionalCategories: List<Any>,
    private val appName: String,
    private val viewAllClicked: () -> Unit,
    private val useSmallCells: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; ids not matched
     * in onCreateViewHolder fall back to the empty cell.
     */
    companion object Types {
        const val AdditionalCategoryRegular = 1
        const val AdditionalCategorySmall = 2
        const val ViewAll = 3
        const val Empty = 4
    }

    override fun getItemCount(): Int {
        return additionalCategories.count()
    }

    /**
     * Being lateinit, binding a category row before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            AdditionalCategoryRegular -> (holder as HomeCategoryViewHolder).apply {
                // The cast relies on getItemViewType having returned this type only for
                // WebListingHomePageCategory elements, so the two must change together.
                val data =
                    additionalCategories[position] as WebListingHomePageCategory
                bind(data, itemClickListener)
            }
            AdditionalCategorySmall -> (holder as HomeAdditionalCategorySmallViewHolder).apply {
                val data =
                    additionalCategories[position] as WebListingHomePageCategory
                bind(data, itemClickListener)
            }
            ViewAll -> (holder as ViewAllViewHolder).apply {
                bind(viewAllClicked)
            }
            Empty -> (holder as EmptyCellViewHolder).apply {
                bind()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            AdditionalCategoryRegular -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_category_item, parent, false)
                // Only the regular cell receives appName; the small cell is built from the view
                // alone.
                HomeCategoryViewHolder(categoryView, appName)
            }
            AdditionalCategorySmall -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_simple_item_cell, parent, false)
                HomeAdditionalCategorySmallViewHolder(categoryView)
            }
            ViewAll -> {
                val categoryView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_all_cell, parent, false)
                ViewAllViewHolder(categoryView)
            }
            else -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(emptyView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any String becomes the view-all cell whatever its text; for example ["x", category] with
        // useSmallCells true yields ViewAll and then AdditionalCategorySmall.
        return when (additionalCategories[position]) {
            is String -> ViewAll
            is WebListingHomePageCategory -> if (useSmallCells) {
                AdditionalCategorySmall
            } else {
                AdditionalCategoryRegular
            }
            else -> Empty
        }
    }
}

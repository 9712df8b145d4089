/*
 * RecyclerView adapter for a filter-selection dialog. Until `update` or `failed` is called it
 * shows one spinner row. After that, its rows are a mixed list of models built from the
 * controller's `filterOptions` and `topManufacturerOptions`, plus an optional "view all" row and
 * "Popular"/"All" section headers. `getItemViewType` picks each row's layout by checking the
 * model's runtime class, and `onBindViewHolder` casts the model back to that class. `update` must
 * run before `filter` and `showAll`, because it decides whether the "view all" model exists and
 * tells the controller so.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.SelectionSectionHeader
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption.FilterOptionViewHolder
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption.FilterOptionViewModel
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.viewall.ViewAllCategoriesViewHolder
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.viewall.ViewAllCategoriesViewModel
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NetworkErrorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SelectionSectionHeaderViewHolder

class FilterSelectionDialogAdapter(
    context: Context,
    private val isSearchingAttachment: Boolean,
    private val siteName: SiteNames,
    private val controller: FilterSelectionController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Handed to every filter-option holder so it can draw selected rows in this color.
     */
    private val selectedColor = ContextCompat.getColor(context, R.color.fog_grey)

    /**
     * Mixed row models. Every element must be one of the types `getItemViewType` tests for, or a
     * `FilterOptionViewModel`, or the casts in `onBindViewHolder` fail.
     */
    private var objects: List<Any> = listOf()
    private var viewAllCategoriesViewModel: ViewAllCategoriesViewModel? = null
    /**
     * Starts true, so the list shows a single spinner before any data arrives.
     */
    private var isLoading = true
    /**
     * No method here sets this back to false, so after `clear` the list stays empty.
     */
    private var cleared = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            FILTER_OPTION -> {
                val view = inflater.inflate(R.layout.filter_selection_list_item, parent, false)
                FilterOptionViewHolder(view, selectedColor)
            }
            VIEW_ALL_CATEGORIES -> {
                val view = inflater.inflate(R.layout.view_all_categories, parent, false)
                ViewAllCategoriesViewHolder(view)
            }
            HEADER -> {
                val view = inflater.inflate(R.layout.selection_section_header, parent, false)
                SelectionSectionHeaderViewHolder(view)
            }
            NETWORK_ERROR -> {
                val view = inflater.inflate(R.layout.network_error_cell, parent, false)
                NetworkErrorCellViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.activity_indicator_list_cell, parent, false)
                ActivityIndicatorCellViewHolder(view)
            }
        }
    }
    /**
     * The spinner holder has no branch and is never bound. Each bind asks the controller for a new
     * selection delegate for that option.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterOptionViewHolder) {
            holder.bind(objects[position] as FilterOptionViewModel, controller.newFilterSelectionDelegate(
                objects[position] as FilterOptionViewModel
            ))
        } else if (holder is ViewAllCategoriesViewHolder) {
            holder.bind(objects[position] as ViewAllCategoriesViewModel)
        } else if (holder is SelectionSectionHeaderViewHolder) {
            holder.bind(objects[position] as SelectionSectionHeader)
        } else if (holder is NetworkErrorCellViewHolder) {
            holder.bind(objects[position] as NetworkError)
        }
    }

    override fun getItemCount(): Int {
        // Order matters: `cleared` overrides loading, and loading overrides the real list size.
        return when {
            cleared -> 0
            isLoading -> 1
            else -> objects.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Tested first, so `objects` is never indexed while it may still be empty during
            // loading.
            isLoading -> ACTIVITY_INDICATOR
            objects[position] is ViewAllCategoriesViewModel -> VIEW_ALL_CATEGORIES
            objects[position] is SelectionSectionHeader -> HEADER
            objects[position] is NetworkError -> NETWORK_ERROR
            else -> FILTER_OPTION
        }
    }

    fun update(facetedOption: WebListingElasticSearchFacetedSearch) {

        isLoading = false
        val objectsBuilder = mutableListOf<Any>()

        // The "view all" model is created before the controller call so its presence can be passed
        // to `updateFilters`.
        if (shouldFilterCategories(facetedOption)) {
            viewAllCategoriesViewModel = ViewAllCategoriesViewModel(viewAllDelegate = {
                controller.viewAll()
            })
            objectsBuilder.add(viewAllCategoriesViewModel!!)
        } else {
            viewAllCategoriesViewModel = null
        }

        controller.updateFilters(facetedOption, viewAllCategoriesViewModel != null)
        objectsBuilder.addAll(controller.filterOptions)

        // Example: with 3 top manufacturers, a "view all" row and 10 options, the list becomes
        // [Popular, m1, m2, m3, All, view all, o1..o10], 16 rows.
        if (controller.topManufacturerOptions.isNotEmpty()) {
            objectsBuilder.addAll(0, controller.topManufacturerOptions)
            objectsBuilder.add(0, SelectionSectionHeader("Popular"))
            // The index is size + 1 because the "Popular" header inserted at 0 shifts the
            // manufacturers down one place.
            objectsBuilder.add(controller.topManufacturerOptions.size + 1, SelectionSectionHeader("All"))
        }

        objects = objectsBuilder
        notifyDataSetChanged()
    }

    /**
     * Drops the "view all" row and the Popular/All sections, leaving only the controller's
     * `filterOptions`. `filter` will also leave out the "view all" row until the next `update`.
     */
    fun showAll() {
        viewAllCategoriesViewModel = null
        objects = controller.filterOptions
        notifyDataSetChanged()
    }

    /**
     * Refreshes rows in place. Each element's position is found with `indexOf`, which compares by
     * equals.
     */
    fun updateAdapter(elements: List<Any>) {
        elements.forEach { element ->
            notifyItemChanged(objects.indexOf(element))
        }
    }

    /**
     * Keeps `objects` but hides it behind one spinner row until `update`, `failed` or `filter`
     * clears the flag.
     */
    fun loading() {
        isLoading = true
        notifyDataSetChanged()
    }

    /**
     * Does not reset `isLoading`, so while loading the spinner still hides the rebuilt list.
     * Section headers appear only when the filter text is empty.
     */
    fun filter(filter: String) {
        val objectsBuilder = mutableListOf<Any>()
        // Reuses whatever "view all" model the last `update` or `showAll` left.
        viewAllCategoriesViewModel?.let { objectsBuilder.add(it) }

        controller.filterFacetedOptions(filter)
        objectsBuilder.addAll(controller.filterOptions)

        if (filter == "" && controller.topManufacturerOptions.size > 0) {
            objectsBuilder.addAll(0, controller.topManufacturerOptions)
            objectsBuilder.add(0, SelectionSectionHeader("Popular"))
            objectsBuilder.add(controller.topManufacturerOptions.size + 1, SelectionSectionHeader("All"))
        }

        objects = objectsBuilder
        notifyDataSetChanged()
    }

    fun clear() {
        cleared = true
        notifyDataSetChanged()
    }

    /**
     * Replaces every row with one error cell, which `getItemViewType` maps to `NETWORK_ERROR`.
     */
    fun failed(networkError: NetworkError) {
        isLoading = false
        objects = listOf(networkError)
        notifyDataSetChanged()
    }

    // The "view all" row is offered only on these sites, for a category facet with a checked value.
    private fun shouldFilterCategories(facetedOption: WebListingElasticSearchFacetedSearch): Boolean {
        val categoryFilterCategory = "Category"
        return when (siteName) {
            SiteNames.MACHINERY, SiteNames.TRACTOR_HOUSE, SiteNames.TRUCK -> {
                // All three conditions must hold; any other site always returns false.
                !isSearchingAttachment && facetedOption.name == categoryFilterCategory && facetedOption.propertyValue.any { it.isChecked }
            }
            else -> false
        }
    }

    companion object ViewTypes {
        /**
         * 0 also matches the `else` branch of `onCreateViewHolder`.
         */
        const val ACTIVITY_INDICATOR = 0
        const val FILTER_OPTION = 1
        const val VIEW_ALL_CATEGORIES = 2
        const val HEADER = 3
        const val NETWORK_ERROR = 4
    }
}

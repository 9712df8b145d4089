/*
 * Turns a filter screen's mixed list of items into RecyclerView rows. `updateRecyclerViewList`
 * rebuilds the list from an optional sort-by marker and the faceted options, then moves options
 * that have a parent property below one section banner; `failed` replaces everything with a single
 * network error row. `getItemViewType` picks a type constant from each item's runtime class and,
 * for options, from their placeholder text and compare operation. `onCreateViewHolder` inflates
 * one layout per type, and `onBindViewHolder` casts the holder and item to match that type.
 * Applied facets are stored alongside the list and are read only when binding range rows.
 */
package com.tallenix.tradesites.ui.filter.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.ui.filter.facetedoption.banner.FacetedOptionSectionBannerViewHolder
import com.tallenix.tradesites.ui.filter.facetedoption.partnumber.FacetedOptionPartNumberDelegate
import com.tallenix.tradesites.ui.filter.facetedoption.partnumber.FacetedOptionPartNumberViewHolder
import com.tallenix.tradesites.ui.filter.facetedoption.range.FacetedOptionRangeViewHolder
import com.tallenix.tradesites.ui.filter.facetedoption.range.FilterRangeDelegate
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FacetedOptionSelectionViewHolder
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FilterOptionSelectionDelegate
import com.tallenix.tradesites.ui.filter.facetedoption.textfield.FacetedOptionTextFieldDelegate
import com.tallenix.tradesites.ui.filter.facetedoption.textfield.FacetedOptionTextFieldViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NetworkErrorCellViewHolder

/**
 * When `filteringParts` is true, no sort-by row is added. Each delegate is handed to the view
 * holders of one row type, and `partsSearchType` is read only when a part number row is bound.
 */
class FacetedOptionsAdapter(private val context: Context,
                            private val filteringParts: Boolean,
                            private val filterOptionSelectionDelegate: FilterOptionSelectionDelegate,
                            private val filterRangeDelegate: FilterRangeDelegate,
                            private val facetedOptionTextFieldDelegate: FacetedOptionTextFieldDelegate,
                            private val facetedOptionPartNumberDelegate: FacetedOptionPartNumberDelegate,
                            var partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType = TradeSiteFacetedOptionPartsContext.SearchType.START) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds items of several kinds: the boxed Int `SORT_BY` marker, faceted options,
     * `SectionBanner` and `NetworkError`. It is a var because `failed` swaps in a new list.
     */
    private var objects: MutableList<Any> = mutableListOf()
    /**
     * Replaced on each `updateRecyclerViewList`, and matched by `fieldName` against option names
     * when binding range rows.
     */
    private var appliedFacets: List<AppliedFacet> = listOf()

    /**
     * These values are view type ids, and `SORT_BY` is also stored in `objects` as the sort row's
     * item itself.
     */
    companion object Types {
        const val RANGE = 0
        const val POPUP = 1
        const val TEXT_FIELD = 2
        const val SORT_BY = 3
        const val PART_NUMBER = 4
        const val SECTION_BANNER = 5
        const val EMPTY = 6
        const val NETWORK_ERROR = 7
    }

    /**
     * `EMPTY` and any unlisted type fall to the empty cell. `SORT_BY` and `POPUP` share one layout
     * and holder class and differ only in how they are bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RANGE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faceted_option_range_cell, parent, false)
                FacetedOptionRangeViewHolder(itemView, context, filterRangeDelegate)
            }
            TEXT_FIELD -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faceted_option_text_field_cell, parent, false)
                FacetedOptionTextFieldViewHolder(itemView, context, facetedOptionTextFieldDelegate)
            }
            SORT_BY, POPUP -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faceted_option_popup_cell, parent, false)
                FacetedOptionSelectionViewHolder(itemView, filterOptionSelectionDelegate)
            }
            PART_NUMBER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faceted_option_part_number_cell, parent, false)
                FacetedOptionPartNumberViewHolder(itemView, context, facetedOptionPartNumberDelegate)
            }
            SECTION_BANNER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faceted_option_section_banner, parent, false)
                FacetedOptionSectionBannerViewHolder(itemView)
            }
            NETWORK_ERROR -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.network_error_cell, parent, false)
                NetworkErrorCellViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(itemView)
            }
        }
    }

    /**
     * Banner row item. It carries only the title taken from the first sectioned option.
     */
    private class SectionBanner(var displayName: String)

    override fun getItemCount(): Int {
        return objects.count()
    }

    /**
     * Each branch casts both holder and item, so it relies on `getItemViewType` giving the same
     * type that created the holder. `EMPTY` has no branch, so empty cells are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        when (viewType) {

            RANGE -> {
                val rangeViewHolder = holder as FacetedOptionRangeViewHolder
                val item = objects[position]
                val facetedOption = item as WebListingElasticSearchFacetedSearch
                // Uses the first applied facet whose `fieldName` equals the option's name, or null
                // when the option has none applied.
                val appliedValues = appliedFacets.filter { it.fieldName == facetedOption.name }.getOrNull(0)
                rangeViewHolder.bind(facetedOption, appliedValues)
            }

            TEXT_FIELD -> {
                val textFieldViewHolder = holder as FacetedOptionTextFieldViewHolder
                val item = objects[position]
                val facetedOption = item as WebListingElasticSearchFacetedSearch
                textFieldViewHolder.bind(facetedOption)
            }

            POPUP -> {
                val popupViewHolder = holder as FacetedOptionSelectionViewHolder
                val item = objects[position]
                val facetedOption = item as WebListingElasticSearchFacetedSearch
                popupViewHolder.bind(facetedOption)
            }

            // Binds without reading the item, because the item is only the marker Int.
            SORT_BY -> {
                val sortByViewHolder = holder as FacetedOptionSelectionViewHolder
                sortByViewHolder.bindSortBy()
            }

            PART_NUMBER -> {
                val partNumberViewHolder = holder as FacetedOptionPartNumberViewHolder
                val item = objects[position]
                val facetedOption = item as WebListingElasticSearchFacetedSearch
                partNumberViewHolder.bind(facetedOption, partsSearchType)
            }

            SECTION_BANNER -> {
                val sectionBannerViewHolder = holder as FacetedOptionSectionBannerViewHolder
                val item = objects[position]
                val sectionBanner = item as SectionBanner
                sectionBannerViewHolder.bind(sectionBanner.displayName)
            }

            NETWORK_ERROR -> {
                val networkErrorCellViewHolder = holder as NetworkErrorCellViewHolder
                val item = objects[position]
                val networkError = item as NetworkError
                networkErrorCellViewHolder.bind(networkError)
            }
        }
    }

    /**
     * Checks run in order. An Int other than `SORT_BY`, or any unknown item, yields `EMPTY`.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any = objects[position]
        var cellType = EMPTY

        if (item is WebListingElasticSearchFacetedSearch) {
            cellType = facetedOptionViewType(item)
        } else if (item is Int && item == SORT_BY) {
            cellType = SORT_BY
        } else if (item is SectionBanner) {
            cellType = SECTION_BANNER
        } else if (item is NetworkError) {
            cellType = NETWORK_ERROR
        }

        return cellType
    }

    /**
     * Clears the list, stores the facets, adds the sort marker unless filtering parts, appends the
     * options, regroups them and redraws everything. For example, with `filteringParts` false and
     * options [A, B(parent "X"), C], the result is [SORT_BY, A, C, banner "X", B].
     */
    fun updateRecyclerViewList(objectsList: List<WebListingElasticSearchFacetedSearch>, appliedFacets: List<AppliedFacet>) {
        objects.clear()
        this.appliedFacets = appliedFacets
        if (!filteringParts)
            objects.add(SORT_BY)
        objects.addAll(objectsList)
        arrangeSectionObjects()
        notifyDataSetChanged()
    }

    /**
     * `indexOf` finds the boxed 3 by equality and gives -1 when filtering parts or after `failed`.
     * Only that single row is refreshed.
     */
    fun updateSortBy() {
        val sortByIndex = objects.indexOf(SORT_BY)
        if (sortByIndex >= 0)
            notifyItemChanged(sortByIndex)
    }

    /**
     * Leaves `appliedFacets` unchanged. A later `updateRecyclerViewList` restores the normal rows.
     */
    fun failed(networkError: NetworkError) {
        objects = mutableListOf(networkError)
        notifyDataSetChanged()
    }

    /**
     * Non-empty placeholder text wins over the compare operation: the exact name "PartNumber"
     * gives `PART_NUMBER`, and any other name gives `TEXT_FIELD`. Otherwise "InRange" maps to
     * `RANGE` and "EqualTo" to `POPUP`. Any other value gives a blank `EMPTY` row.
     */
    private fun facetedOptionViewType(facetedOption: WebListingElasticSearchFacetedSearch): Int {
        return when {
            facetedOption.textFieldPlaceHolderText.isNotEmpty() -> {
                when {
                    facetedOption.name == "PartNumber" -> PART_NUMBER
                    else -> TEXT_FIELD
                }
            }
            facetedOption.compareOperation == "InRange" -> RANGE
            facetedOption.compareOperation == "EqualTo" -> POPUP
            else -> EMPTY
        }
    }

    // Moves options that have a parent property to the end of the list, below a section banner.
    private fun arrangeSectionObjects() {
        val sectionObjects = objects.filter {
            it is WebListingElasticSearchFacetedSearch && it.parentPropertyDisplayName.isNotEmpty()
        }

        // Without sectioned options, no banner is added and the order stays as given.
        if (sectionObjects.isEmpty()) return

        // The banner takes the first non-empty parent name, so all sectioned options go under that
        // one banner. With parents "X" and "Y", a single banner reads "X".
        var displayName = ""
        sectionObjects.forEach { sectionObject ->
            if (displayName.isEmpty() && sectionObject is WebListingElasticSearchFacetedSearch) {
                displayName = sectionObject.parentPropertyDisplayName
            }
            // `remove` deletes the first equal element. The check skips options that are no longer
            // present.
            if (objects.contains(sectionObject)) objects.remove(sectionObject)
        }
        // The banner goes after the remaining rows, followed by the sectioned options in their
        // original relative order.
        objects.add(SectionBanner(displayName))
        objects.addAll(sectionObjects)
    }
}

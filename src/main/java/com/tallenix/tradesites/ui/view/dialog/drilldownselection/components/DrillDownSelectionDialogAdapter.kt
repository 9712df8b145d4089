/*
 * Feeds a drill-down selection list into a RecyclerView. It turns a mixed list of row objects into
 * five kinds of rows, chosen by each object's runtime class. The list comes from the controller
 * for search results, equipment options and parts search types, or is built here for the empty and
 * network error states. A loading flag overrides the list so that exactly one spinner row shows
 * until an update, noResults or networkError call clears it. Each state change replaces the whole
 * list and redraws everything, while updateViewModels redraws only the rows whose view models
 * changed.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NetworkErrorAction
import com.tallenix.tradesites.data.model.app.NoResults
import com.tallenix.tradesites.data.model.app.SelectionSectionHeader
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.models.DrillDownEquipmentOptionModel
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption.DrillDownOptionViewHolder
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption.DrillDownOptionViewModel
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NetworkErrorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NoResultsCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SelectionSectionHeaderViewHolder

class DrillDownSelectionDialogAdapter(context: Context, private val drillDownSelectionController: DrillDownSelectionController) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken once from the constructor context and reused for every row layout.
     */
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Rows in display order, mixing option view models, section headers, NetworkError and
     * NoResults; any other object is drawn as a header.
     */
    private var objects : List<Any> = listOf()
    /**
     * While true, objects is ignored and a single spinner row is shown instead.
     */
    private var isLoading = false

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object ViewTypes {
        const val ACTIVITY_INDICATOR = 0
        const val DRILL_DOWN_OPTION = 1
        const val HEADER = 2
        const val NETWORK_ERROR = 3
        const val NO_RESULTS = 4
    }

    /**
     * Resolved once and handed to every option holder as the background for checked rows.
     */
    private val selectedColor: Int = ContextCompat.getColor(context, R.color.fog_grey)

    /**
     * Any unmatched type, including HEADER, falls to the else branch and gets a section header
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                ViewTypes.ACTIVITY_INDICATOR -> {
                    val view = inflater.inflate(R.layout.activity_indicator_list_cell, parent, false)
                    ActivityIndicatorCellViewHolder(view)
                }
                ViewTypes.DRILL_DOWN_OPTION -> {
                    val view = inflater.inflate(R.layout.simple_list_item, parent, false)
                    DrillDownOptionViewHolder(view, selectedColor)
                }
                ViewTypes.NETWORK_ERROR -> {
                    val view = inflater.inflate(R.layout.network_error_cell, parent, false)
                    NetworkErrorCellViewHolder(view)
                }
                ViewTypes.NO_RESULTS -> {
                    val view = inflater.inflate(R.layout.no_results_cell, parent, false)
                    NoResultsCellViewHolder(view)
                }
                else -> {
                    val view = inflater.inflate(R.layout.selection_section_header, parent, false)
                    SelectionSectionHeaderViewHolder(view)
                }
            }

    /**
     * Each cast holds only because getItemViewType picked this holder from the same object's
     * class. The spinner holder matches no branch and is given no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DrillDownOptionViewHolder -> holder.bind(objects[position] as DrillDownOptionViewModel)
            is SelectionSectionHeaderViewHolder -> holder.bind(objects[position] as SelectionSectionHeader)
            is NetworkErrorCellViewHolder -> holder.bind(objects[position] as NetworkError)
            is NoResultsCellViewHolder -> holder.bind(objects[position] as NoResults)
        }
    }

    /**
     * While loading, the count is 1 even if objects is empty, so position 0 never reads from
     * objects.
     */
    override fun getItemCount(): Int = if (isLoading) 1 else objects.size

    override fun getItemViewType(position: Int): Int = when {
        // Checked first so that objects is never indexed while the spinner row stands in for it.
        isLoading -> ViewTypes.ACTIVITY_INDICATOR
        objects[position] is DrillDownOptionViewModel -> ViewTypes.DRILL_DOWN_OPTION
        objects[position] is NetworkError -> ViewTypes.NETWORK_ERROR
        objects[position] is NoResults -> ViewTypes.NO_RESULTS
        else -> ViewTypes.HEADER
    }

    fun loading() {
        isLoading = true
        notifyDataSetChanged()
    }

    /**
     * Clears loading and swaps in the rows the controller builds from the search result and the
     * filter text.
     */
    fun update(search: WebListingElasticSearchFacetedSearch,
                       filter: String) {
        isLoading = false
        objects = drillDownSelectionController.update(search, filter)
        notifyDataSetChanged()
    }

    fun update(equipmentOptions: List<DrillDownEquipmentOptionModel>, filter: String) {
        isLoading = false
        objects = drillDownSelectionController.update(equipmentOptions, filter)
        notifyDataSetChanged()
    }

    fun updatePartsSearchTypeOptions(selectedOption: TradeSiteFacetedOptionPartsContext.SearchType, filter: String) {
        isLoading = false
        objects = drillDownSelectionController.updatePartsSearchTypeOptions(selectedOption, filter)
        notifyDataSetChanged()
    }

    /**
     * Unlike the other setters, this leaves isLoading alone, so during loading the new list stays
     * hidden behind the spinner.
     */
    fun filter(filter: String) {
        objects = drillDownSelectionController.filter(filter)
        notifyDataSetChanged()
    }

    fun noResults() {
        isLoading = false
        // Replaces every row with one empty-state cell.
        objects = listOf(NoResults(mutableListOf(), null))
        notifyDataSetChanged()
    }

    fun networkError(onRetry: () -> (Unit)) {
        isLoading = false
        // A single RETRY action whose tap runs the caller's onRetry.
        val actions = mutableListOf(NetworkErrorAction("RETRY", onRetry))
        objects = listOf(NetworkError(actions))
        notifyDataSetChanged()
    }

    /**
     * indexOf compares by equals, which DrillDownOptionViewModel does not override, so only the
     * very instances held in objects are found. Models not in the list give -1 and are skipped.
     */
    fun updateViewModels(viewModelsToUpdate : List<DrillDownOptionViewModel>) {
        viewModelsToUpdate.forEach { viewModel ->
            objects.indexOf(viewModel).takeIf { it >= 0 }?.let {
                notifyItemChanged(it)
            }
        }
    }
}

/*
 * Carries out option-selection callbacks for the filter fragment by opening the filter selection
 * and sort dialogs and writing their results into the fragment's view model. Each opened selection
 * dialog is stored in the fragment's filterSelectionDialog field, and apply clears that field
 * again. Both dialogs receive this delegate, so chosen facets return through apply and a chosen
 * sort through applySort.
 */
package com.tallenix.tradesites.ui.filter

import androidx.fragment.app.createViewModelLazy
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FilterOptionSelectionDelegate
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionDialog
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.sortby.SortByDialog

class FilterFragmentOptionSelectionDelegate (
    private val fragment: FilterFragment
) : FilterOptionSelectionDelegate {

    override fun showFilterSelectionDialog(propertyValue: WebListingElasticSearchFacetedSearch) {
        // Only a facet named exactly GrossVehicleWeightRating sets this flag, which is passed to
        // the dialog as is.
        val grossVehicleWeightRating = propertyValue.name == "GrossVehicleWeightRating"
        // Resolved from the fragment's view model store with its factory, so repeated dialogs from
        // the same fragment get the same FilterSelectionViewModelImpl instance.
        val viewModel by fragment.createViewModelLazy(
            FilterSelectionViewModelImpl::class,
            {fragment.viewModelStore},
            {fragment.factory}
        )

        val scrollable = propertyValue.specGroupName.isNotEmpty()
        fragment.filterSelectionDialog = FilterSelectionDialog()
        fragment.activity?.supportFragmentManager?.let {
            // The dialog is shown only when the activity and its fragment manager exist; otherwise
            // the new dialog stays assigned but is never shown. The Condition and ListingType
            // facets get the extra true flag.
            fragment.filterSelectionDialog!!.setAndShow(
                propertyValue.name,
                propertyValue.displayName,
                fragment.viewModel.searchingAttachment(),
                scrollable,
                fragment.viewModel.filteringParts,
                propertyValue.name == "Condition" || propertyValue.name == "ListingType",
                grossVehicleWeightRating,
                fragment.isOtherStock,
            fragment.viewModel.partsSearchType,
            fragment.viewModel.appliedFacets(),
            fragment.nextActionsList(
                propertyValue.name,
                fragment.viewModel.searchingAttachment()),
            fragment.currentScopeCategoryIDs(),
            viewModel,
            this,
            it
            )
        }
    }

    override fun showSortByDialog() {
        fragment.activity?.supportFragmentManager?.let {
            val sortByDialog = SortByDialog()
            sortByDialog.setAndShow(
                fragment.viewModel.sortOrder,
                fragment.viewModel.sortOptions,
                this,
                it
            )
        }
    }

    override fun apply(facetedItems: List<WebListingElasticSearchCriterion>) {
        fragment.viewModel.addFacets(facetedItems)
        // Dropping the reference marks that no selection dialog is pending once its facets are
        // applied.
        fragment.filterSelectionDialog = null
    }

    override fun applySort(sortId: Int) {
        fragment.viewModel.sortOrder = sortId
        // The sort order is written before the adapter refresh so the adapter reads the new value.
        fragment.facetedOptionsAdapter.updateSortBy()
    }

    override fun getSortOption() = fragment.viewModel.selectedSortOption.first

    override fun searchingParts() = fragment.viewModel.filteringParts

    override fun isGrossVehicleWeightRating() = fragment.viewModel.isGrossVehicleWeightRating

}

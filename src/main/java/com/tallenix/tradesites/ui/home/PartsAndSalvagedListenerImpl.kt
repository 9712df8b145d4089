/*
 * Handles the salvaged-parts controls on the home screen. The show methods open a drill-down
 * dialog for manufacturer or model, with a SalvagedDrillDownDelegate wrapped around this object.
 * optionSelected routes a chosen option to the fragment's update methods. partsAndSalvagedFilters
 * turns the manufacturer and model saved in the fragment's view model into search criteria. Model
 * options are offered only after a manufacturer has been saved.
 */
package com.tallenix.tradesites.ui.home

import com.tallenix.tradesites.data.extensions.filterName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDelegate
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDialog
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModel

/**
 * The dialog view model is a Lazy, so it is created on the first dialog shown and reused
 * afterwards.
 */
class PartsAndSalvagedListenerImpl(
    internal val fragment: HomeFragment,
    private val salvagedDrillDownSelectionViewModel: Lazy<DrillDownSelectionViewModel>,
) : PartsAndSalvagedListener {
    /**
     * Always starts with the dismantled-condition filter, then adds manufacturer and model filters
     * only for saved selections with non-empty value lists. For example, a saved manufacturer with
     * one value and no saved model gives two criteria.
     */
    fun partsAndSalvagedFilters(): List<WebListingElasticSearchCriterion> {
        val filters = mutableListOf<WebListingElasticSearchCriterion>()
        filters.add(HomeFragmentHelper.dismantledCriteria())
        // A null selection, null values or an empty list all skip the manufacturer filter.
        fragment.viewModel.savedManufacturer?.values?.let { manufacturers ->
            if (manufacturers.isNotEmpty()) {
                filters.add(WebListingElasticSearchCriterion().apply {
                    name = DrillDownSearchField.MANUFACTURER.filterName()
                    values = manufacturers
                })
            }
        }

        fragment.viewModel.savedModel?.values?.let { models ->
            val isComingFromModelGroup = fragment.viewModel.savedModel?.isGroup ?: false
            if (models.isNotEmpty()) {
                filters.add(WebListingElasticSearchCriterion().apply {
                    name = if (isComingFromModelGroup)
                        "ModelGroup"
                    else
                        DrillDownSearchField.MODEL.filterName()

                    values = models
                })
            }
        }
        return filters
    }

    fun optionSelected(
        drillDownSearchField: DrillDownSearchField,
        selectedOption: WebListingElasticSearchFacetedSearchProperty?
    ) {
        // MANUFACTURER goes to the manufacturer update. Every other field, including MODEL, is
        // treated as a model selection.
        when (drillDownSearchField) {
            DrillDownSearchField.MANUFACTURER -> fragment.updateSalvagedManufacturer(selectedOption)
            else -> fragment.updateSalvagedModel(selectedOption)
        }
    }

    private fun createSalvagedDrillDownDelegate(): DrillDownSelectionDelegate {
        // A fresh delegate is built for each dialog shown.
        return SalvagedDrillDownDelegate(this)
    }

    override fun showManufacturerOptions() {
        // With no attached activity there is no fragment manager, so the call returns without
        // showing anything.
        val sFragmentManager = fragment.activity?.supportFragmentManager ?: return
        // Every extra search option is turned off and no category scope is passed, so the dialog
        // offers only manufacturer choices.
        DrillDownSelectionDialog().setAndShow(
            isSearchingAttachment = false,
            isSearchingAuctionResults = false,
            showEquipmentOptions = false,
            showSearchTypeOptions = false,
            filterShortcutsEnabled = false,
            currentScopeCategoryIDs = emptyList(),
            drillDownSearchField = DrillDownSearchField.MANUFACTURER,
            viewModel = salvagedDrillDownSelectionViewModel.value,
            delegate = createSalvagedDrillDownDelegate(),
            fragmentManager = sFragmentManager
        )
    }

    override fun showModelOptions() {
        // Without a saved manufacturer the call does nothing.
        if (fragment.viewModel.savedManufacturer == null) return
        val sFragmentManager = fragment.activity?.supportFragmentManager ?: return
        DrillDownSelectionDialog().setAndShow(
            isSearchingAttachment = false,
            isSearchingAuctionResults = false,
            showEquipmentOptions = false,
            showSearchTypeOptions = false,
            filterShortcutsEnabled = false,
            currentScopeCategoryIDs = emptyList(),
            drillDownSearchField = DrillDownSearchField.MODEL,
            viewModel = salvagedDrillDownSelectionViewModel.value,
            delegate = createSalvagedDrillDownDelegate(),
            fragmentManager = sFragmentManager
        )
    }

    override fun searchedManufacturer(): String {
        // Returns an empty string when no manufacturer is saved.
        return fragment.viewModel.savedManufacturer?.displayText ?: ""
    }

    override fun searchedModel(): String {
        return fragment.viewModel.savedModel?.displayText ?: ""
    }
}

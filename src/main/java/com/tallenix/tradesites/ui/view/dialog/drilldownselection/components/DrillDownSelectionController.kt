package com.tallenix.tradesites.ui.view.dialog.drilldownselection.components

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.app.SelectionSectionHeader
import com.tallenix.tradesites.helpers.FacetedOptionHelper
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.models.DrillDownEquipmentOptionModel
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption.DrillDownOptionViewModel

/**
 * This controller is mainly responsible for the processing of the drill down list options.
 * It handles the following:
 * 1. Converts and selects list options based on the delegate's selected value
 * 2. Filters master list options based on search values
 * 3. Controls list item selection
 **/
class DrillDownSelectionController(
    private var drillDownSearchField: DrillDownSearchField,
    private val controllerDelegate: ControllerDelegate
) {
    /**The master list of all options to be displayed*/
    private var masterList: List<DrillDownOptionViewModel> = emptyList()
    /**The list of the top 12 manufacturer options*/
    private val topManufacturerOptions: MutableList<DrillDownOptionViewModel> = mutableListOf()
    /**The list of all options to be displayed in the drill down list*/
    var filterOptions: MutableList<Any> = mutableListOf()

    /**
     * Converts [WebListingElasticSearchFacetedSearch] into it's list of view model items
     * @param search: [WebListingElasticSearchFacetedSearch] - object containing an updated list of options to convert
     * @param filter: String - text to process (used for live search)
     * @return [List] - Object to update ui with
     **/
    fun update(search: WebListingElasticSearchFacetedSearch, filter: String): List<Any> {
        this.filterOptions.clear()

        val newList = mutableListOf<DrillDownOptionViewModel>()
        // Only properties with exactly one value serve as names for that value. Multi-value
        // entries are never lookup targets.
        val propertyNamesDict = mutableMapOf<String, String>()
        for (model in search.propertyValue) {
            if (model.values.size == 1) {
                propertyNamesDict[model.values[0]] = model.displayText
            }
        }

        var isAllChecked = false
        for (model in search.propertyValue) {
            val newModel = this.convertWebListingElasticSearchPropertyToViewModel(model, propertyNamesDict)
            if (!isAllChecked) {
                isAllChecked = newModel.isChecked
            }
            newList.add(newModel)
        }

        // The All row is checked only when no option from the search is checked. The flag above
        // stays true once any option is checked.
        val allModel = DrillDownOptionViewModel(drillDownSearchField, true, !isAllChecked) {
            onOptionSelected(drillDownSearchField)
        }

        this.filterOptions.add(allModel)

        if (search.propertyName.equals("manufacturer", ignoreCase = true)) {
            this.topManufacturerOptions.clear()

            val topManufacturersList = FacetedOptionHelper.GetTopManufacturers(search.propertyValue, 12)
            if (!topManufacturersList.isNullOrEmpty()) {
                for (model in topManufacturersList) {
                    val newModel = this.convertWebListingElasticSearchPropertyToViewModel(model, propertyNamesDict)
                    if (!isAllChecked) {
                        isAllChecked = newModel.isChecked
                    }

                    this.topManufacturerOptions.add(newModel)
                }
            }

            this.updateFilterOptionsWithTopManufacturerOptions(newList)
        } else {
            this.filterOptions.addAll(newList)
        }

        // Top manufacturers go in front, so masterList reads [All, tops..., all options...]. Each
        // top manufacturer appears twice, as separate view models with the same value.
        newList.addAll(0, this.topManufacturerOptions)

        val masterList: MutableList<DrillDownOptionViewModel> = mutableListOf(allModel)
        masterList.addAll(newList)
        this.masterList = masterList

        // Reapplies the live search, so a reload keeps the current filter text.
        if (filter.isNotEmpty()) {
            this.filter(filter)
        }

        return this.filterOptions
    }

    /**
     * Converts [List] of [DrillDownEquipmentOptionModel] into it's list of view model items
     * @param equipmentOptions: List<[DrillDownEquipmentOptionModel]> - object containing an updated list of options to convert
     * @param filter: String - text to process (used for live search)
     * @return [List] - Object to update ui with
     **/
    fun update(equipmentOptions: List<DrillDownEquipmentOptionModel>, filter: String): List<Any> {

        val newList = mutableListOf<DrillDownOptionViewModel>()

        for (model in equipmentOptions) {
            // Equipment lists have no All row; selection comes from each model's isSelectedOption.
            val newModel = DrillDownOptionViewModel(model, true, model.isSelectedOption) {
                onOptionSelected(model)
            }

            newList.add(newModel)
        }

        this.filterOptions.clear()
        this.filterOptions.addAll(newList)
        this.masterList = newList

        if (filter.isNotEmpty()) {
            this.filter(filter)
        }

        return this.filterOptions
    }

    /**
     * Converts [TradeSiteFacetedOptionPartsContext.SearchType] into it's list of view model items
     * @param selectedOption: [TradeSiteFacetedOptionPartsContext.SearchType] - object containing the selected option
     * @param filter: String - text to process (used for live search)
     * @return [List] - Object to update ui with
     **/
    fun updatePartsSearchTypeOptions(
        selectedOption: TradeSiteFacetedOptionPartsContext.SearchType,
        filter: String
    ): List<Any> {
        // Exactly one of the two rows is checked: EXACT whenever the selection is anything but
        // START.
        val newList = listOf(DrillDownOptionViewModel( TradeSiteFacetedOptionPartsContext.SearchType.START, true, selectedOption == TradeSiteFacetedOptionPartsContext.SearchType.START) { onOptionSelected(TradeSiteFacetedOptionPartsContext.SearchType.START) },
            DrillDownOptionViewModel( TradeSiteFacetedOptionPartsContext.SearchType.EXACT, true, selectedOption != TradeSiteFacetedOptionPartsContext.SearchType.START) { onOptionSelected(TradeSiteFacetedOptionPartsContext.SearchType.EXACT) })

        this.filterOptions.clear()
        this.filterOptions.addAll(newList)
        this.masterList = newList

        if (filter.isNotEmpty()) {
            this.filter(filter)
        }

        return this.filterOptions
    }

    /**
     * Updates last selected [DrillDownSearchField]
     * @param drillDownSearchField: [DrillDownSearchField]
     **/
    fun updateSearchField(drillDownSearchField: DrillDownSearchField) {
        // Lists are reset only when the field actually changes. Top manufacturers are kept when
        // the new field is MANUFACTURER.
        if (this.drillDownSearchField != drillDownSearchField){
            this.filterOptions.clear()
            this.masterList = emptyList()

            this.drillDownSearchField = drillDownSearchField
            if (drillDownSearchField != DrillDownSearchField.MANUFACTURER) {
                this.topManufacturerOptions.clear()
            }
        }
    }

    /**
     * Filters the master list and updates the ui
     * @param filter: String - text to process
     * @return [List] - Object to update ui with
     **/
    fun filter(filter: String): List<Any> {
        val filterOptions = mutableListOf<DrillDownOptionViewModel>()
        val allTracker = mutableMapOf<Any?, DrillDownOptionViewModel>()
        // An empty filter means the full list. Only then are the All row and the top-manufacturer
        // section rebuilt.
        val isAllChecked = filter == ""
        var updatedAllChecked = false
        this.filterOptions.clear()

        for (model in this.masterList) {
            // Matching is a case-insensitive substring test on the comma-joined search text, so an
            // empty filter matches every row. While a filter is typed, rows sharing a value are
            // shown once and the first occurrence wins. A top manufacturer comes before its copy
            // in the full list, so the top copy is the one kept.
            if (model.searchValues.contains(filter, ignoreCase = true) && (!allTracker.containsKey(model.value) || isAllChecked)) {

                filterOptions.add(model)
                allTracker[model.value] = model

                if (!updatedAllChecked && model.value !is DrillDownSearchField) {
                    updatedAllChecked = model.isChecked
                }
            }
        }

        if (isAllChecked) {
            if (drillDownSearchField == DrillDownSearchField.MANUFACTURER) {
                // Checked only when no matching row is checked.
                val allModel = DrillDownOptionViewModel(drillDownSearchField, true, !updatedAllChecked) {
                    onOptionSelected(drillDownSearchField)
                }

                this.filterOptions.add(allModel)

                val optionsList = mutableListOf<DrillDownOptionViewModel>()

                // Keeps only property rows, so the All row from masterList never reaches the casts
                // in updateFilterOptionsWithTopManufacturerOptions. The new All row above takes
                // its place.
                for (model in filterOptions) {
                    if (model.value is WebListingElasticSearchFacetedSearchProperty) {
                        optionsList.add(model)
                    }
                }

                this.updateFilterOptionsWithTopManufacturerOptions(optionsList)
            } else {
                this.filterOptions.addAll(filterOptions)
            }
        } else {
            this.filterOptions.addAll(filterOptions)
        }

        return this.filterOptions
    }

    /**
     * Gets the current selected option from the master list
     * @return [DrillDownOptionViewModel]
     **/
    fun selectedOption(): DrillDownOptionViewModel? {
        // Returns null when nothing is checked, including after updateSearchField empties the
        // list.
        return this.masterList.firstOrNull { it.isChecked }
    }

    /**
     * Filters the passed in list into the current list of options
     * @param optionsList: List<DrillDownOptionViewModel>
     **/
    private fun updateFilterOptionsWithTopManufacturerOptions(optionsList: List<DrillDownOptionViewModel>) {
        // Every option here must wrap a WebListingElasticSearchFacetedSearchProperty, or the casts
        // below throw. Example: tops [A, B] and options [A, C, B, D] give [A, B, header, C, D].
        // Duplicates are dropped by display text, not by value.
        if (this.topManufacturerOptions.size > 0) {
            this.filterOptions.addAll(topManufacturerOptions)
            this.filterOptions.add(SelectionSectionHeader(""))

            for (model in optionsList) {
                var shouldAdd = true
                for (topManufacturerModel in topManufacturerOptions) {
                    val topModelDisplayText = (topManufacturerModel.value as WebListingElasticSearchFacetedSearchProperty).displayText
                    val modelDisplayText = (model.value as WebListingElasticSearchFacetedSearchProperty).displayText

                    if (topModelDisplayText == modelDisplayText) {
                        shouldAdd = false
                    }
                }

                if (shouldAdd) {
                    this.filterOptions.add(model)
                }
            }
        } else {
            // With no top manufacturers, any row whose value is a DrillDownSearchField (the All
            // row) is dropped, since callers add their own All row first.
            this.filterOptions.addAll(optionsList.filter { it.value !is DrillDownSearchField })
        }
    }

    /**
     * Converts [WebListingElasticSearchFacetedSearchProperty] into a [DrillDownOptionViewModel]
     * @param viewModel: [WebListingElasticSearchFacetedSearchProperty]
     * @param propertyNamesDict: [Map]
     * @return [DrillDownOptionViewModel]
     **/
    private fun convertWebListingElasticSearchPropertyToViewModel(
        viewModel: WebListingElasticSearchFacetedSearchProperty,
        propertyNamesDict: Map<String, String>
    ): DrillDownOptionViewModel {

        val selectedValue = controllerDelegate.selectedValue()
        // Categories are matched by ID; every other field by display text.
        val isChecked = if(drillDownSearchField == DrillDownSearchField.CATEGORY){
            selectedValue != null && selectedValue.iD == viewModel.iD
        }else{
            selectedValue != null && selectedValue.displayText == viewModel.displayText
        }

        val newModel = DrillDownOptionViewModel(viewModel, viewModel.isGroup, isChecked) {
            onOptionSelected(viewModel)
        }
        // Search text is the display text plus the display names of this option's values. Example:
        // a group "X" with values "1" and "2", mapped to "Alpha" and "Beta", gives "X,Alpha,Beta",
        // so typing a member's name finds its group.
        val seachValues = mutableListOf<Any>(viewModel.displayText)

        for (value in viewModel.values) {
            if (propertyNamesDict.containsKey(value) && propertyNamesDict[value] != null) {
                seachValues.add(propertyNamesDict[value]!!)
            }
        }

        newModel.searchValues = seachValues.joinToString(",")
        return newModel
    }

    /**
     * Gets the updated values for the passed in [selectedValue] and
     * updates its selection status
     * @param selectedValue: [Any]
     **/
    internal fun onOptionSelected(selectedValue: Any) {

        val viewModelsToUpdate = mutableListOf<DrillDownOptionViewModel>()
        val currentSelectedOptions = this.masterList.filter { it.isChecked }

        val lastSelectedOption = this.lastSelectedViewModel(selectedValue)

        // The old selection is cleared before the new one is set, so reselecting the same option
        // leaves it checked.
        for (currentSelectedOption in currentSelectedOptions) {
            currentSelectedOption.isChecked = false

            this.updateFilteredOption(viewModelsToUpdate, currentSelectedOption)
        }

        if (lastSelectedOption != null) {
            lastSelectedOption.isChecked = true
            this.updateFilteredOption(viewModelsToUpdate, lastSelectedOption)
        }

        // pass selection to the delegate
        controllerDelegate.updateSelectedStatus(viewModelsToUpdate)
    }

    /**
     * Gets the [DrillDownOptionViewModel] for the passed in [selectedValue]
     * @param selectedValue: [Any]
     * @return [DrillDownOptionViewModel]
     **/
    private fun lastSelectedViewModel(selectedValue: Any): DrillDownOptionViewModel? {
       if (selectedValue is DrillDownSearchField ) {
            // Returns the first masterList row with an equal value. For manufacturers that is the
            // top-manufacturer copy.
            return masterList.firstOrNull { it.value is DrillDownSearchField && it.value == selectedValue }
        } else if (selectedValue is WebListingElasticSearchFacetedSearchProperty) {
           return masterList.firstOrNull { it.value is WebListingElasticSearchFacetedSearchProperty && it.value == selectedValue }
       } else if (selectedValue is DrillDownEquipmentOptionModel) {
           return masterList.firstOrNull { it.value is DrillDownEquipmentOptionModel && it.value == selectedValue }
       } else if (selectedValue is TradeSiteFacetedOptionPartsContext.SearchType) {
           return masterList.firstOrNull { it.value is TradeSiteFacetedOptionPartsContext.SearchType && it.value == selectedValue }
       } else {
           return null
       }
    }

    /**
     * Updates all matching loaded view models which also appear in the master list with
     * updated state etc
     * @param viewModelsToUpdate: [MutableList] - list of update view models
     * @param masterOption: [DrillDownOptionViewModel]
     **/
    private fun updateFilteredOption(viewModelsToUpdate: MutableList<DrillDownOptionViewModel>, masterOption: DrillDownOptionViewModel) {
        // filterOptions can hold different instances than masterList, so the visible row is found
        // by value and only the first match is updated. Rows not currently shown are not reported
        // to the delegate.
        val model = this.filterOptions
            .filterIsInstance<DrillDownOptionViewModel>()
            .firstOrNull { it.value == masterOption.value }

        model?.let {
            it.isChecked = masterOption.isChecked
            viewModelsToUpdate.add(it)
        }
    }

    interface ControllerDelegate {
        /**
         * Returns the currently selected option value
         * @return [WebListingElasticSearchFacetedSearchProperty]
         **/
        fun selectedValue(): WebListingElasticSearchFacetedSearchProperty?

        /**
         * Updates view model delegates with there current selection status
         * @param viewModelsToUpdate: [List] - list of view models to update
         **/
        fun updateSelectedStatus(viewModelsToUpdate: List<DrillDownOptionViewModel>)
    }
}

/*
 * Callbacks the filter rows use to open the selection or sort dialogs, apply chosen criteria or a
 * sort id, and query the current sort label and search mode.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.selection

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

interface FilterOptionSelectionDelegate {
    fun showFilterSelectionDialog(propertyValue: WebListingElasticSearchFacetedSearch)
    fun apply(facetedItems: List<WebListingElasticSearchCriterion>)
    fun showSortByDialog()
    fun applySort(sortId: Int)

    fun searchingParts(): Boolean
    fun getSortOption(): String
    fun isGrossVehicleWeightRating(): Boolean
}

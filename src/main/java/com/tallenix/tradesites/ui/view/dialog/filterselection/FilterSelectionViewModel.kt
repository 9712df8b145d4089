/*
 * Defines how a filter dialog requests faceted-option details for either listings or parts, with
 * results delivered to the assigned observer rather than returned from the call.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

/**
* Describes the view model
*/
interface FilterSelectionViewModel {
    var observer: FilterSelectionObserver

    /**
     * The caller supplies domainByEnvironment so that it picks the domain string for the current
     * environment.
     */
    fun listingFilterDetails(
        facetToFind: String,
        currentScopeCategoryIDs: List<Int>,
        currentFilter: List<WebListingElasticSearchCriterion>,
        isSearchingAttachment: Boolean,
        isSpecGroup: Boolean,
        isOtherStock: Boolean,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String )
    fun partsFilterDetails(
        searchType: String,
        facetToFind: String,
        currentFilter: List<WebListingElasticSearchCriterion>,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String)
}

/*
 * Describes what the filter screen's view model offers. It holds the current filter criteria and
 * the faceted options, and publishes the page model as LiveData wrapped in StatefulResource. Sort
 * choices are given as label and sort-ID pairs. Its operations add, remove or clear applied facets
 * and reload the page. initialize receives the starting scope category IDs, filter, attachment
 * flag and sort ID, together with a function that turns an environment into its domain string.
 */
package com.tallenix.tradesites.ui.filter

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.base.StatefulResource

interface FilterFragmentViewModel {

    /**
     * Lookup supplied by the caller that turns a string resource ID into its text.
     */
    var getResString: (Int) -> String
    var filteringParts: Boolean
    var partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType

    fun currentFilter(): List<WebListingElasticSearchCriterion>
    var tradeSiteFacetedOptionListPageModel: LiveData<StatefulResource<TradeSiteFacetedOptionListPageModel>>

    fun searchingAttachment(): Boolean
    val keyword: String
    fun facetedOptions(): List<WebListingElasticSearchFacetedSearch>

    var sortOrder: Int
    val sortOptions: List<Pair<String, Int>>
    val selectedSortOption: Pair<String, Int>

    var isGrossVehicleWeightRating: Boolean

    fun initialize(
        currentScopeCategoryIDs: List<Int>,
        currentFilter: List<WebListingElasticSearchCriterion>,
        isSearchingAttachment: Boolean,
        sortId: Int,
        getEnvironmentDomain: (environment: EnvironmentProvider.Environment) -> String
    )

    fun clearAll()
    fun appliedFacets(): List<AppliedFacet>
    fun removeAppliedFacet(appliedFacet: AppliedFacet)
    fun addFacets(newFacets: List<WebListingElasticSearchCriterion>)
    fun refreshPage()
}

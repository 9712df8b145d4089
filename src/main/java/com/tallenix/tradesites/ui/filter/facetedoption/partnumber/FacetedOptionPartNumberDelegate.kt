/*
 * Callbacks a part-number row uses to report to its owner: a submitted search criterion, the
 * adapter position of a focused edit field, and a newly chosen search type.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.partnumber

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext

interface FacetedOptionPartNumberDelegate {
    fun partNumberSearched(searchCriterion: WebListingElasticSearchCriterion)
    fun editFieldFocused(position: Int)
    fun partSearchTypeToggled(searchType: TradeSiteFacetedOptionPartsContext.SearchType)
}

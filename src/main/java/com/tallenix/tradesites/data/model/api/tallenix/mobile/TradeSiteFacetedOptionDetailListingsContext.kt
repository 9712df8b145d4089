/*
 * Request for the listings behind one facet: the shared context plus the facet name to find,
 * whether it is a spec group, and the filter and category scope already applied.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteFacetedOptionDetailListingsContext : TradeSiteBaseContext() {
    @SerializedName("IsSearchingAttachment")
    var isSearchingAttachment = false

    @SerializedName("IsSpecGroup")
    var isSpecGroup = false

    @SerializedName("FacetToFind")
    var facetToFind: String = ""

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()

    @SerializedName("CurrentScopeCategoryIDs")
    var currentScopeCategoryIDs: List<Int> = listOf()
}

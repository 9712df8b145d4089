/*
 * Parts-side faceted request: the shared context plus a search type, the facet to find and the
 * current filter, without the category scope or attachment flag.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteFacetedOptionDetailPartsContext : TradeSiteBaseContext() {
    @SerializedName("SearchType")
    var searchType: String = ""

    @SerializedName("FacetToFind")
    var facetToFind: String = ""

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()
}

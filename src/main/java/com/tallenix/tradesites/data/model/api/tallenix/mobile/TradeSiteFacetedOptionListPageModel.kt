/*
 * Response page listing faceted options for the given keywords along with the facets already
 * applied; each field defaults to empty when its key is missing.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

class TradeSiteFacetedOptionListPageModel {
    @SerializedName("Keywords")
    var keywords = ""

    @SerializedName("FacetedOptions")
    var facetedOptions: List<WebListingElasticSearchFacetedSearch> = listOf()

    @SerializedName("AppliedFacets")
    var appliedFacets: List<AppliedFacet> = listOf()
}

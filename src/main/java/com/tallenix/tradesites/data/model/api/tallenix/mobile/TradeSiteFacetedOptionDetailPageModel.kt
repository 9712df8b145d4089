/*
 * Response page wrapping one faceted option, which Gson reads from the FacetedOption key.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

class TradeSiteFacetedOptionDetailPageModel(
    @SerializedName("FacetedOption")
    var facetedOption: WebListingElasticSearchFacetedSearch
)

/*
 * Request body for a paged listing search, carrying paging, sort, location, category scope and
 * facet criteria on top of TradeSiteBaseContext.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteListContext : TradeSiteBaseContext() {
    @SerializedName("IsSearchingAttachment")
    var isSearchingAttachment: Boolean = false

    /**
     * Defaults to 0.0, which goes out as a real coordinate unless set.
     */
    @SerializedName("Latitude")
    var latitude: Double = 0.00

    @SerializedName("Longitude")
    var longitude: Double = 0.00

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0

    @SerializedName("SortID")
    var sortID: Int = 0

    /**
     * Unlike the other lists here this one is nullable, so callers may set null as well as empty.
     */
    @SerializedName("CurrentScopeCategoryIDs")
    var currentScopeCategoryIDs: List<Int>? = listOf()

    @SerializedName("FacetedItems")
    var facetedItems: List<WebListingElasticSearchCriterion> = listOf()
}

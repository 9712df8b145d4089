/*
 * Request body for faceted-option lookups over listings, adding attachment search, category scope
 * and the active filter to TradeSiteBaseContext, with JSON keys set by each annotation.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteFacetedOptionListingsContext : TradeSiteBaseContext() {
    @SerializedName("IsSearchingAttachment")
    var isSearchingAttachment: Boolean = false

    /**
     * Defaults to an empty list, so an unset scope goes out as an empty JSON array.
     */
    @SerializedName( "CurrentScopeCategoryIDs")
    var currentScopeCategoryIDs: List<Int> = listOf()

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()
}

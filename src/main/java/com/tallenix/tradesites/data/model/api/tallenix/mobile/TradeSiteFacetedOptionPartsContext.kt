/*
 * Request body for faceted-option lookups over parts, adding a search mode and the active filter
 * to the TradeSiteBaseContext fields.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteFacetedOptionPartsContext : TradeSiteBaseContext() {
    /**
     * Gson reads and writes these constants as Exact and Start, not as their Kotlin names.
     */
    enum class SearchType {
        @SerializedName("Exact")
        EXACT,

        @SerializedName("Start")
        START
    }

    @SerializedName("SearchType")
    var searchType: SearchType = SearchType.START

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()
}

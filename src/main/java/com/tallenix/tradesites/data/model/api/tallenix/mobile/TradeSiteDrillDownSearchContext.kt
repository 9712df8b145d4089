/*
 * Drill-down search request: the shared context plus search-mode flags, the field being searched,
 * and the current filter and category scope, all sent under the serialised names shown.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteDrillDownSearchContext : TradeSiteBaseContext() {
    @SerializedName("IsSearchingAttachment")
    var isSearchingAttachment = false

    @SerializedName("IsSearchingAuctionResults")
    var isSearchingAuctionResults = false

    @SerializedName("SearchField")
    var searchField: Int = 0

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()

    /**
     * An empty list is serialised as an empty JSON array, not left out.
     */
    @SerializedName("CurrentScopeCategoryIDs")
    var currentScopeCategoryIDs: List<Int> = listOf()
}

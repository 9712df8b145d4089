/*
 * Request body for a paged parts search, adding photo size, currency, search mode and filter to
 * TradeSiteBaseContext.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSitePartsContext : TradeSiteBaseContext() {

    enum class eSearchType {
        Exact,
        Start
    }

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0

    @SerializedName("PhotoHeight")
    var photoHeight: Int = 0

    @SerializedName("PhotoWidth")
    var photoWidth: Int = 0

    /**
     * A plain String, so Gson writes whatever text is set, unchecked against eSearchType; empty
     * until assigned.
     */
    @SerializedName("SearchType")
    var searchType: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("CurrentFilter")
    var currentFilter: List<WebListingElasticSearchCriterion> = listOf()
}

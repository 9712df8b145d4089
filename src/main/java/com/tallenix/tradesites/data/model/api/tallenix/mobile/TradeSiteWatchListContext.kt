package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

/**
 * Used by watch list search (pageNumber, pageSize) and by add and remove (listingID).
 */
class TradeSiteWatchListContext : TradeSiteBaseContext() {
    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0
}

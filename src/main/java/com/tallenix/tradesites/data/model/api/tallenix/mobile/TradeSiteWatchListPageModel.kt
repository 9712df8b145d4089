/*
 * One page of watchlist listings with a total count; Listings starts as an empty ArrayList rather
 * than null.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class TradeSiteWatchListPageModel {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("Listings")
    var listings: List<ListingModel> = ArrayList()
}

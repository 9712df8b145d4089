/*
 * One page of listing results, Serializable for Java serialization; Total is held apart from the
 * size of Listings.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class TradeSiteListPageModel : Serializable {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("Listings")
    var listings: List<ListingModel> = listOf()
}

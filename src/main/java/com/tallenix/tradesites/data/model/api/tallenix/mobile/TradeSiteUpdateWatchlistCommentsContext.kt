/*
 * Request body pairing one listing ID with comment text for a watchlist comment update.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteUpdateWatchlistCommentsContext : TradeSiteBaseContext() {
    @SerializedName("ListingId")
    var listingId: Long = 0

    @SerializedName("Comment")
    var comment: String = ""
}

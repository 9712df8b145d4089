/*
 * Details request that adds a listing ID and quick find code to the shared context.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteDetailsContext : TradeSiteBaseContext() {
    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("QuickFindCode")
    var quickFindCode: String = ""
}

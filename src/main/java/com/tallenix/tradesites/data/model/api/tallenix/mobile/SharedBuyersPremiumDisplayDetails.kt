/*
 * Gson model for showing a listing's buyer's premium: the caps arrive as ready-made strings, and
 * the premium ranges list holds one row per winning-bid band.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SharedBuyersPremiumDisplayDetails {
    @SerializedName("IsStacked")
    var isStacked = false

    /**
     * Nullable, so an explicit JSON null stays null; the 0 default holds only when the key is
     * absent.
     */
    @SerializedName("ListingID")
    var listingID: Long? = 0

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("OverallCap")
    var overallCap: String = ""

    @SerializedName("InternetBidderCap")
    var internetBidderCap: String = ""

    @SerializedName("InternetFeeCap")
    var internetFeeCap: String = ""

    @SerializedName("AdditionalFeeCap")
    var additionalFeeCap: String = ""

    @SerializedName("PremiumRanges")
    var premiumRanges: List<SharedBuyersPremiumDisplayRange> = listOf()
}

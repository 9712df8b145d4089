/*
 * One row of a buyer's premium table; every field is a display string, so no amounts are parsed or
 * calculated here.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SharedBuyersPremiumDisplayRange {
    @SerializedName("WinningBidRange")
    var winningBidRange: String = ""

    @SerializedName("BuyersPremiumFee")
    var buyersPremiumFee: String = ""

    @SerializedName("InternetOnlyFee")
    var internetOnlyFee: String = ""

    @SerializedName("AdditionalFee")
    var additionalFee: String = ""
}

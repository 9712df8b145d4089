/*
 * Request body asking for one part's details by numeric ID, along with a currency code.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSitePartsDetailsContext : TradeSiteBaseContext() {
    @SerializedName("PartID")
    var partID: Long = 0

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""
}

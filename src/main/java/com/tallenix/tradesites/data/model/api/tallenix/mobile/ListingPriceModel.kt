/*
 * Serializable Gson model holding a listing's price, how it was entered, a name and lease info,
 * all as strings taken directly from the JSON.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ListingPriceModel : Serializable {

    @SerializedName("Price")
    var price = ""

    @SerializedName("PriceEnteredAs")
    var priceEnteredAs = ""

    @SerializedName("Name")
    var name = ""

    @SerializedName("LeaseInfo")
    var leaseInfo = ""

}

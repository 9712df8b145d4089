/*
 * Groups a list of ListingPriceModel entries under a name, both read from JSON.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PriceGroup : Serializable {
    @SerializedName("Name")
    var name = ""

    @SerializedName("PriceModel")
    var priceModel: List<ListingPriceModel> = emptyList()
}

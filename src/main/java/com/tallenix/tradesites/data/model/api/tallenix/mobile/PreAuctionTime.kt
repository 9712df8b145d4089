/*
 * Holds a pre-auction price and date, each paired with its label, as mapped from JSON by Gson.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Declared open, so subclasses inherit these four mapped properties.
 */
open class PreAuctionTime : Serializable {

    @SerializedName("PreAuctionTimePrice")
    var preAuctionTimePrice: Double = 0.0

    @SerializedName("PreAuctionTimePriceLabel")
    var preAuctionTimePriceLabel: String = ""

    @SerializedName("PreAuctionTimeDate")
    var preAuctionTimeDate: String = ""

    @SerializedName("PreAuctionTimeDateLabel")
    var preAuctionTimeDateLabel: String = ""
}

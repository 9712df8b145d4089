/*
 * Carries an auction's bid and timing details from JSON as strings ready for display.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuctionInformation : Serializable {
    @SerializedName("NumberOfBids")
    var numberOfBids: Int? = null

    @SerializedName("BidPriceString")
    var bidPriceString: String = ""

    @SerializedName("DateLabel")
    var dateLabel: String = ""

    @SerializedName("DateValue")
    var dateValue: String = ""

    @SerializedName("TimeLeft")
    var timeLeft: String = ""
}

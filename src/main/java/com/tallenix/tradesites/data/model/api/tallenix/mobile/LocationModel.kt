/*
 * Serializable Gson model of an address with a preformatted location line and a display title;
 * string fields default to empty when their keys are missing.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class LocationModel : Serializable {

    /**
     * Defaults to false, so a response lacking this key gives a location flagged not to be
     * displayed.
     */
    @SerializedName("ShouldDisplayLocation")
    var shouldDisplayLocation = false

    @SerializedName("Address1")
    var address1 = ""

    @SerializedName("City")
    var city = ""

    @SerializedName("FullState")
    var fullState = ""

    @SerializedName("PostalCode")
    var postalCode = ""

    @SerializedName("Country")
    var country = ""

    @SerializedName("FormattedLocation")
    var formattedLocation = ""

    @SerializedName("DisplayTitle")
    var displayTitle = ""

}

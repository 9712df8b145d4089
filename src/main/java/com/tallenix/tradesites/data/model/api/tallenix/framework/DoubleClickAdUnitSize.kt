/*
 * Gives one size entry of an ad unit; height and width stay null when the JSON omits them, unlike
 * the defaulted format fields.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnitSize {
    @SerializedName("AdFormatID")
    var adFormatID: Int = 0

    @SerializedName("Height")
    var height: Int? = null

    @SerializedName("Width")
    var width: Int? = null

    @SerializedName("AdFormat")
    var adFormat: String = ""

    @SerializedName("RenditionType")
    var renditionType: String = ""
}

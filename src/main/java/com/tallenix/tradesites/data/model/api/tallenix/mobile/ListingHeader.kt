/*
 * Serializable Gson model for a listing header's display text, background and text colors, and
 * image URL, each kept as a string defaulting to empty.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ListingHeader: Serializable {

    @SerializedName("DisplayText")
    var displayText = ""

    @SerializedName("BackgroundColor")
    var backgroundColor = ""

    @SerializedName("TextColor")
    var textColor = ""

    @SerializedName("ImageURL")
    var imageURL = ""

}

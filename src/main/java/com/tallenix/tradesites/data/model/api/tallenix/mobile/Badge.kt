/*
 * Holds a badge read from JSON with its type, text, link and image URL, each left empty if the key
 * is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Badge : Serializable {
    @SerializedName("BadgeType")
    var badgeType: String = ""

    @SerializedName("BadgeText")
    var badgeText: String = ""

    @SerializedName("LinkUrl")
    var linkUrl: String = ""

    @SerializedName("ImageUrl")
    var imageUrl: String = ""
}

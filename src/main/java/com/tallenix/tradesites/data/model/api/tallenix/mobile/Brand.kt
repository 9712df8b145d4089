/*
 * Holds a brand read from JSON with its name, a modified form of that name and an image URL.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class Brand {
    @SerializedName("Name")
    var name: String = ""

    @SerializedName("ModifiedName")
    var modifiedName: String = ""

    @SerializedName("ImageURL")
    var imageURL: String = ""
}

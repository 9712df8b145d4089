package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

/**
 * Both URLs default to empty strings, so a missing key yields "" instead of null.
 */
class VideoModel {
    @SerializedName("VideoUrl")
    var videoUrl: String = ""

    @SerializedName("ImageUrl")
    var imageUrl: String = ""
}

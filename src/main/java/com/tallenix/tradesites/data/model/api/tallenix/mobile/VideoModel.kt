/*
 * Pairs a video URL with an image URL; Serializable, and both default to empty strings.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoModel : Serializable {
    @SerializedName("VideoUrl")
    var videoUrl: String = ""

    @SerializedName("ImageUrl")
    var imageUrl: String = ""
}

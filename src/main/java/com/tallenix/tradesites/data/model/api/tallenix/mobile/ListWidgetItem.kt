/*
 * Serializable Gson model pairing a widget title with its URL, both empty when absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ListWidgetItem: Serializable {

    @SerializedName("Title")
    var title = ""

    @SerializedName("WidgetURL")
    var widgetURL = ""

}

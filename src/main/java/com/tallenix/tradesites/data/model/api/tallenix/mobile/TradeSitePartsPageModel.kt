/*
 * One page of parts results that echoes the search mode as a string; Serializable, and Total is
 * not derived from Parts.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TradeSitePartsPageModel : Serializable {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("SearchType")
    var searchType: String = ""

    @SerializedName("Parts")
    var parts: List<PartsModel> = listOf()
}

/*
 * Names one ancestor unit in an ad unit's ParentPath list by its ID, code and display name.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnitParent {
    @SerializedName("ID")
    var id: String = ""

    @SerializedName("AdUnitCode")
    var adUnitCode: String = ""

    @SerializedName("Name")
    var name: String = ""
}

/*
 * Holds one custom targeting key parsed by Gson; its ID is a Long, and absent keys leave 0 or an
 * empty string.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickCustomTargetingKey {
    @SerializedName("ID")
    var id: Long = 0L

    @SerializedName("DisplayName")
    var displayName: String = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("Type")
    var type: String = ""
}

/*
 * Groups specs under a name read from JSON. The specs list starts empty and is exposed read-only
 * through the List type.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GroupSpecModel : Serializable {
    @SerializedName("GroupName")
    var groupName: String = ""

    @SerializedName("Specs")
    var specs: List<WebListingSpec> = mutableListOf()
}

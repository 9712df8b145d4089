/*
 * Forms a category tree from JSON. Each node names a category and nests its subcategories in
 * children, which stays empty when the key is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class AccordionCategory {
    @SerializedName("CategoryID")
    var categoryID: Int = 0

    @SerializedName("DisplayName")
    var displayName: String = ""

    @SerializedName("Children")
    var children: List<AccordionCategory> = listOf()
}

/*
 * Holds one selectable value of a search facet as Gson maps it from JSON, with its count, display
 * text, grouping and the raw values behind it. It is Serializable so it can travel inside a
 * Serializable facet.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebListingElasticSearchFacetedSearchProperty : Serializable {
    @SerializedName("Count")
    var count: Int = 0

    /**
     * Nullable, so a missing order differs from zero.
     */
    @SerializedName("DisplayOrder")
    var displayOrder: Double? = null

    @SerializedName("DisplayText")
    var displayText: String = ""

    @SerializedName("ID")
    var iD: String = ""

    @SerializedName("Indent")
    var indent: Int = 0

    @SerializedName("IsChecked")
    var isChecked: Boolean = false

    @SerializedName("IsGroup")
    var isGroup: Boolean = false

    @SerializedName("OrderByText")
    var orderByText: String = ""

    @SerializedName("ParentValue")
    var parentValue: String = ""

    @SerializedName("UnitConverted")
    var unitConverted: Boolean = false

    @SerializedName("Values")
    var values: List<String> = listOf()
}

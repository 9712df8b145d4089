/*
 * Holds one facet of a faceted listing search as Gson reads it from JSON. Each @SerializedName
 * ties a property to its exact JSON key, so Kotlin names may change but the key strings may not.
 * The facet's selectable values arrive as a list of WebListingElasticSearchFacetedSearchProperty.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults remain in place for keys missing from the JSON. Serializable holds for the nested value
 * list too, because its element class is Serializable.
 */
open class WebListingElasticSearchFacetedSearch : Serializable {
    @SerializedName("AlwaysIncludeInSearch")
    var alwaysIncludeInSearch: Boolean = false

    @SerializedName("Count")
    var count: Int = 0

    @SerializedName("DisplayName")
    var displayName: String = ""

    /**
     * Nullable, so an absent order stays distinct from an order of zero.
     */
    @SerializedName("DisplayOrder")
    var displayOrder: Double? = null

    @SerializedName("ExcludeFromAggregation")
    var excludeFromAggregation: Boolean = false

    @SerializedName("FormatDecimals")
    var formatDecimals: Int = 0

    @SerializedName("IsGroupedOrParameter")
    var isGroupedOrParameter: Boolean = false

    @SerializedName("IsSpec")
    var isSpec: Boolean = false

    @SerializedName("IsVisible")
    var isVisible: Boolean = false

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("PropertyName")
    var propertyName: String = ""

    /**
     * Each entry is one selectable value of this facet.
     */
    @SerializedName("PropertyValue")
    var propertyValue: List<WebListingElasticSearchFacetedSearchProperty> = listOf()

    @SerializedName("ValuesAreTranslatable")
    var valuesAreTranslatable: Boolean = false

    @SerializedName("ParentPropertyName")
    var parentPropertyName: String = ""

    @SerializedName("ParentPropertyDisplayName")
    var parentPropertyDisplayName: String = ""

    @SerializedName("CompareOperation")
    var compareOperation: String = ""

    @SerializedName("SpecGroupName")
    var specGroupName: String = ""

    @SerializedName("FormatPrefix")
    var formatPrefix: String = ""

    @SerializedName("FormatSeparator")
    var formatSeparator: String = ""

    @SerializedName("FormatSuffix")
    var formatSuffix: String = ""

    @SerializedName("PropertyValueDisplayUnit")
    var propertyValueDisplayUnit: String = ""

    @SerializedName("UseAndOrForMultipleValues")
    var useAndOrForMultipleValues: String = ""

    @SerializedName("TextFieldPlaceHolderText")
    var textFieldPlaceHolderText: String = ""
}

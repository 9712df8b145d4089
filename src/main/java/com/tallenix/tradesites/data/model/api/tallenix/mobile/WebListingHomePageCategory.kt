/*
 * Holds one home-page category entry as Gson reads it from JSON, together with what WebListingBase
 * supplies. Each property is filled from the key named in its SerializedName annotation. Keys
 * missing from the response leave a property at its initial value, so numeric ids stay null and
 * text fields keep their starting string. Serializable lets an instance be written with Java
 * serialization.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebListingHomePageCategory : WebListingBase(), Serializable {
    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    @SerializedName("CategoryID")
    var categoryID: Int? = null

    @SerializedName("CategoryName")
    var categoryName = ""

    @SerializedName("CrossSiteCategoryID")
    var crossSiteCategoryID: Int? = null

    @SerializedName("DestinationSiteID")
    var destinationSiteID: Int? = null

    @SerializedName("DisplaySiteID")
    var displaySiteID: Int? = null

    @SerializedName("DestinationURL")
    var destinationURL = ""

    @SerializedName("GroupDisplayCategoryID")
    var groupDisplayCategoryID: Int? = null

    @SerializedName("HomePageGroupNameID")
    var homePageGroupNameID: Int? = null

    @SerializedName("GroupName")
    var groupName = ""

    @SerializedName("DisplayText")
    var displayText = ""

    @SerializedName("LanguageID")
    var languageID: Int? = null

    /**
     * Gson fills this from a JSON array of strings; when the key is absent it stays an empty list.
     */
    @SerializedName("DisplayLocation")
    var displayLocation: List<String> = listOf()

    @SerializedName("NameTranslationKey")
    var nameTranslationKey = ""

    @SerializedName("ExplanationTextTranslationKey")
    var explanationTextTranslationKey = ""

    @SerializedName("ParentID")
    var parentID: Int? = null

    @SerializedName("PrimaryDomainID")
    var primaryDomainID: Int? = null

    @SerializedName("SectionGroupID")
    var sectionGroupID: Int? = null

    /**
     * Nullable, so any code ordering entries by it must handle entries that arrived without this
     * key.
     */
    @SerializedName("SortOrder")
    var sortOrder: Int? = null
}

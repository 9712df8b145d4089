/*
 * Describes one ad unit read from JSON, with its sizes and its chain of parent units held as
 * nested lists that Gson fills with DoubleClickAdUnitSize and DoubleClickAdUnitParent objects.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnit {
    /**
     * These ID fields are nullable with a null default, so readers must handle both an absent key
     * and an explicit JSON null.
     */
    @SerializedName("AdGroupID")
    var adGroupID: Int? = null

    @SerializedName("AdSiteID")
    var adSiteID: Int? = null

    @SerializedName("BaseCatID")
    var baseCatID: Int? = null

    @SerializedName("CategoryID")
    var categoryID: Int? = null

    @SerializedName("PublicationTypeID")
    var publicationTypeID: Int? = null

    @SerializedName("ID")
    var id: String = ""

    @SerializedName("AdUnitCode")
    var adUnitCode: String = ""

    @SerializedName("AdUnitSizes")
    var adUnitSizes: List<DoubleClickAdUnitSize> = emptyList()

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("EffectiveTeamIds")
    var effectiveTeamIds: List<Long> = emptyList()

    /**
     * A missing key keeps false, but an explicit JSON null replaces it with null, giving callers
     * three states; hasChildren behaves the same way.
     */
    @SerializedName("ExplicitlyTargeted")
    var explicitlyTargeted: Boolean? = false

    @SerializedName("ExternalSetTopBoxChannelId")
    var externalSetTopBoxChannelId: String = ""

    @SerializedName("HasChildren")
    var hasChildren: Boolean? = false

    @SerializedName("LastModifiedDateTime")
    var lastModifiedDateTime: String? = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("ParentId")
    var parentId: String = ""

    @SerializedName("ParentPath")
    var parentPath: List<DoubleClickAdUnitParent> = emptyList()

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("AdGroup")
    var adGroup: String = ""
}

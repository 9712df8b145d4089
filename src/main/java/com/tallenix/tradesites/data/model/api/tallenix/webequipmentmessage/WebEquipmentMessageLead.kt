/*
 * Describes one equipment message for the API: who sends it, what it concerns, and which sites and
 * domain it came through. Gson reads and writes each property under the JSON name given in its
 * SerializedName. The Success and Message fields come from ModelBase.
 */
package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase

/**
 * A message to a dealer about a listing, attachment or part; the same model comes back with
 * Success set.
 */
class WebEquipmentMessageLead : ModelBase() {
    /**
     * Nullable properties start as null. Non-null ones start at 0, an empty string or false, so a
     * lead built in code already has a value for each of them before any is set.
     */
    @SerializedName("BaseCategoryID") var baseCategoryID: Int? = null
    @SerializedName("CategoryID") var categoryID: Int = 0
    @SerializedName("Comments") var comments: String = ""
    @SerializedName("DealerBranchName") var dealerBranchName: String? = null
    @SerializedName("DealerGroupID") var dealerGroupID: Int? = null
    @SerializedName("DirectToCRMID") var directToCRMID: Long? = null
    @SerializedName("DomainID") var domainID: Int = 0
    /**
     * Status and type default to the only constants their enums define, ACTIVE and Lead, so
     * neither needs to be set.
     */
    @SerializedName("EquipmentMessageStatus") var equipmentMessageStatus: WebEquipmentMessageeStatus = WebEquipmentMessageeStatus.ACTIVE
    @SerializedName("EquipmentMessageType") var equipmentMessageType: WebEquipmentMessageeType = WebEquipmentMessageeType.Lead
    @SerializedName("ShowroomListing") var showroomListing: Boolean = false
    @SerializedName("LanguageID") var languageID: Int? = null
    @SerializedName("MachineCountryID") var machineCountryID: Int? = null
    @SerializedName("Manufacturer") var manufacturer: String = ""
    @SerializedName("Model") var model: String = ""
    @SerializedName("OriginatingSiteID") var originatingSiteID: Int = 0
    @SerializedName("PartNumber") var partNumber: String? = null
    @SerializedName("PubTrackingUserID") var pubTrackingUserID: Long? = null
    @SerializedName("ReferenceID") var referenceID: Long? = null
    /**
     * Defaults to Listings, the first of the three reference kinds the enum defines.
     */
    @SerializedName("ReferenceType") var referenceType: WebEquipmentMessageeReferenceType = WebEquipmentMessageeReferenceType.Listings
    @SerializedName("SiteID") var siteID: Int = 0
    @SerializedName("SourceSiteID") var sourceSiteID: Int? = null
    @SerializedName("SenderFirstName") var senderFirstName: String = ""
    @SerializedName("SenderLastName") var senderLastName: String = ""
    @SerializedName("SenderEmail") var senderEmail: String = ""
    @SerializedName("SenderPhone") var senderPhone: String = ""
    @SerializedName("SenderPostalCode") var senderPostalCode: String = ""
    @SerializedName("SenderCity") var senderCity: String? = null
    @SerializedName("SenderState") var senderState: String? = null
    @SerializedName("SenderCountryID") var senderCountryID: Int = 0
    @SerializedName("PartnerCountryID") var partnerCountryID: Int = 0
    @SerializedName("Subject") var subject: String = ""
    @SerializedName("TopLevelDomain") var topLevelDomain: String = ""
    @SerializedName("WarrantyRequest") var warrantyRequest: Boolean = false
    /**
     * This is a Double, so an amount such as 12500.5 keeps its fraction. The currency code that
     * names its unit is a separate optional field.
     */
    @SerializedName("OfferAmount") var offerAmount: Double? = null
    @SerializedName("OfferCurrencyCode") var offerCurrencyCode: String? = null
}

/*
 * Gson model of one part's detail response, grouped into basic info, dealer info, action URLs,
 * specs and two locations. Each property is a mutable var with a default, so keys missing from the
 * JSON leave empty strings, zero, false, empty lists or null locations. Unlike the nested
 * LocationModel it references, this class is not Serializable.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class PartsDetailsModel {

    /*
     *Parts Details Basic Info
     */
    @SerializedName("PartID")
    var partID: Long = 0

    @SerializedName("PartNumber")
    var partNumber = ""

    /**
     * Picture URLs in the order the JSON lists them; an empty list when the key is absent.
     */
    @SerializedName("PictureUrlList")
    var pictureUrlList: List<String> = listOf()

    @SerializedName("IsRetailPhoneNumberTextEnabled")
    var isRetailPhoneNumberTextEnabled = false

    @SerializedName("Description")
    var description = ""

    @SerializedName("Manufacturer")
    var manufacturer = ""

    @SerializedName("ShowSAM")
    var showSAM: Boolean = false

    @SerializedName("Address1")
    var address1 = ""

    @SerializedName("City")
    var city = ""

    @SerializedName("State")
    var state = ""

    @SerializedName("Country")
    var country = ""

    @SerializedName("PostalCode")
    var postalCode = ""

    @SerializedName("RetailPhoneNumber")
    var retailPhoneNumber = ""

    @SerializedName("CallStatPhoneNumber")
    var callStatPhoneNumber = ""

    /**
     * This and the international-format variant below are read as given from the JSON; nothing
     * here derives them from retailPhoneNumber.
     */
    @SerializedName("RetailFormattedPhoneNumber")
    var retailFormattedPhoneNumber = ""

    @SerializedName("RetailPhoneNumberInternationalFormat")
    var retailPhoneNumberInternationalFormat = ""

    /**
     * Prices arrive as ready-made strings rather than numbers.
     */
    @SerializedName("RetailPriceString")
    var retailPriceString = ""

    @SerializedName("PriceEnteredAs")
    var priceEnteredAs = ""

    @SerializedName("MSRPPriceString")
    var mSRPPriceString = ""

    @SerializedName("RetailContactCRMID")
    var retailContactCRMID: Long = 0

    @SerializedName("WebsiteURL")
    var websiteURL = ""

    /**
     * Nullable with a default of 0, like the next two IDs: a missing key leaves 0, while an
     * explicit JSON null sets null, so readers must handle both.
     */
    @SerializedName("RetailSendAMessageGroupID")
    var retailSendAMessageGroupID: Int? = 0

    @SerializedName("ListingCountryID")
    var listingCountryID: Int? = 0

    @SerializedName("SourceSiteID")
    var sourceSiteID: Int? = 0

    /*
     *Parts Details Dealer Info
     */
    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    /**
     * Non-null Int, unlike the nullable IDs above, so a missing key simply yields 0.
     */
    @SerializedName("DealerGroupID")
    var dealerGroupID: Int = 0

    @SerializedName("DealerName")
    var dealerName = ""

    @SerializedName("DealerCity")
    var dealerCity = ""

    @SerializedName("DealerCountry")
    var dealerCountry = ""

    /*
     *Parts Listing Action URLs
     */
    @SerializedName("BuyNowURL")
    var buyNowURL = ""

    @SerializedName("FBMessengerURL")
    var fBMessengerURL = ""

    @SerializedName("WhatsAppURL")
    var whatsAppURL = ""

    /*
     *Parts Details Location and Specs
     */
    @SerializedName("Specs")
    var specs: List<GroupSpecModel> = listOf()

    /**
     * Null when the key is absent, unlike the empty-string defaults elsewhere, so check before
     * reading fields.
     */
    @SerializedName("DealerLocation")
    var dealerLocation: LocationModel? = null

    /**
     * Independent of dealerLocation; either one can be null on its own.
     */
    @SerializedName("MachineLocation")
    var machineLocation: LocationModel? = null

}

/*
 * Holds one part listing that Gson reads from JSON. Each property is bound to its JSON key through
 * @SerializedName, so the Kotlin names can differ from the wire names. The class has a no-argument
 * constructor, so a key missing from the JSON leaves its property at the declared default: 0,
 * false, an empty string or an empty list. Gson sets fields reflectively, so an explicit JSON null
 * is stored as null even in the non-null String properties. For Java serialization of a whole
 * instance, the nested LocationModel must also be Serializable.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PartsModel : Serializable {
    enum class eSearchType {
        Exact,
        Start
    }

    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    @SerializedName("DealerGroupID")
    var dealerGroupID: Int = 0

    @SerializedName("IsRetailPhoneNumberTextEnabled")
    var isRetailPhoneNumberTextEnabled: Boolean = false

    /**
     * This is the numeric price. Its text form arrives separately in MSRPPriceString, and nothing
     * here keeps the two in agreement.
     */
    @SerializedName("MSRPPrice")
    var mSRPPrice: Double = 0.0

    @SerializedName("PartID")
    var partID: Long = 0

    /**
     * Nullable and null by default, so a listing without this key has no LocationModel.
     */
    @SerializedName("PartLocation")
    var partLocation: LocationModel? = null

    @SerializedName("Quantity")
    var quantity: Int = 0

    @SerializedName("RetailContactCRMID")
    var retailContactCRMID: Long = 0

    @SerializedName("RetailPrice")
    var retailPrice: Double = 0.0

    @SerializedName("ShowSAM")
    var showSAM: Boolean = false

    @SerializedName("PartNumber")
    var partNumber: String = ""

    /**
     * Defaults to an empty list, so when the key is absent the pictures can be iterated without a
     * null check.
     */
    @SerializedName("PictureUrlList")
    var pictureUrlList: List<String> = emptyList()

    @SerializedName("Condition")
    var condition: String = ""

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("Manufacturer")
    var manufacturer: String = ""

    @SerializedName("City")
    var city: String = ""

    @SerializedName("State")
    var state: String = ""

    @SerializedName("Country")
    var country: String = ""

    @SerializedName("PostalCode")
    var postalCode: String = ""

    /**
     * The plain, formatted and international phone forms are each filled straight from the JSON,
     * and no formatting happens in this class.
     */
    @SerializedName("RetailPhoneNumber")
    var retailPhoneNumber: String = ""

    @SerializedName("CallStatPhoneNumber")
    var callStatPhoneNumber: String = ""

    @SerializedName("RetailFormattedPhoneNumber")
    var retailFormattedPhoneNumber: String = ""

    @SerializedName("RetailPhoneNumberInternationalFormat")
    var retailPhoneNumberInternationalFormat: String = ""

    @SerializedName("RetailPriceString")
    var retailPriceString: String = ""

    @SerializedName("MSRPPriceString")
    var mSRPPriceString: String = ""

    @SerializedName("WebsiteURL")
    var websiteURL: String = ""

    /**
     * Nullable but 0 by default. A value of 0 means the key was missing, while null means the JSON
     * sent null, so callers must handle both.
     */
    @SerializedName("RetailSendAMessageGroupID")
    var retailSendAMessageGroupID: Int? = 0

    @SerializedName("DealerName")
    var dealerName: String = ""

    @SerializedName("DealerCity")
    var dealerCity: String = ""

    @SerializedName("DealerCountry")
    var dealerCountry: String = ""

    /**
     * This follows the same 0-versus-null rule as retailSendAMessageGroupID.
     */
    @SerializedName("ListingCountryID")
    var listingCountryID: Int? = 0

    @SerializedName("SourceSiteID")
    var sourceSiteID: Int? = 0

    @SerializedName("Updated")
    var updated: String = ""

    @SerializedName("BuyNowURL")
    var buyNowURL: String = ""

    @SerializedName("FBMessengerURL")
    var fBMessengerURL: String = ""

    @SerializedName("WhatsAppURL")
    var whatsAppURL: String = ""
}

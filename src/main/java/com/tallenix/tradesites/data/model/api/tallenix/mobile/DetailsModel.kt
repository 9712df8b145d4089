/*
 * Holds one listing's detail record as parsed from JSON by Gson, with each property bound to a
 * wire key through @SerializedName rather than its Kotlin name. Every property has an initializer,
 * so the class has a no-argument constructor, and Gson uses it before filling fields; keys absent
 * from the JSON keep those initial values. A key present with an explicit JSON null is still
 * written as null, even into properties typed non-null here. Implementing Serializable lets an
 * instance go through Java serialization, which also walks the nested objects and lists it holds.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class is open, and Gson also reads inherited fields, so a subclass parsed from the same JSON
 * gets all of these too.
 */
open class DetailsModel : Serializable {
    /**
     * Gson matches keys exactly, including case, so renaming a Kotlin property is harmless while
     * changing the annotation string stops that value from being read.
     */
    @SerializedName("AccountCRMID")
    var accountCRMID: Long? = null

    @SerializedName("AuctionEndDate")
    var auctionEndDate: String? = null

    @SerializedName("AuctionInformation")
    var auctionInformation: AuctionInformation? = null

    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    @SerializedName("BuyersPremiumCap")
    var buyersPremiumCap: Double? = null

    @SerializedName("BuyersPremiumFixedPrice")
    var buyersPremiumFixedPrice: Double? = null

    @SerializedName("BuyersPremiumPercent")
    var buyersPremiumPercent: Double? = null

    /**
     * Unlike the nullable IDs above, this and the other non-null Long IDs read as 0 when the key
     * is missing, so an absent ID cannot be told apart from a zero one.
     */
    @SerializedName("CategoryID")
    var categoryID: Long = 0

    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    @SerializedName("DealerLocation")
    var dealerLocation: LocationModel? = null

    /**
     * The numeric distance sits beside the text Distance and DistanceFrom values further down;
     * both come straight from the response and nothing here keeps them consistent.
     */
    @SerializedName("DistanceValue")
    var distanceValue: Double = 0.0

    @SerializedName("FromLatitude")
    var fromLatitude: Double = 0.0

    @SerializedName("FromLongitude")
    var fromLongitude: Double = 0.0

    @SerializedName("GoesToAuctionDate")
    var goesToAuctionDate: String? = null

    @SerializedName("IsActive")
    var isActive: Boolean = false

    @SerializedName("IsAttachment")
    var isAttachment: Boolean = false

    @SerializedName("IsAuctionOnToday")
    var isAuctionOnToday: Boolean = false

    /**
     * Nullable Booleans such as this one and the IsFor flags have three states, with null when the
     * key is missing, so a check like == true treats null the same as false.
     */
    @SerializedName("IsAuctionResult")
    var isAuctionResult: Boolean? = null

    @SerializedName("IsBuyersPremium")
    var isBuyersPremium: Boolean = false

    @SerializedName("IsCertifiedPreOwn")
    var isCertifiedPreOwn: Boolean = false

    @SerializedName("IsForAuction")
    var isForAuction: Boolean? = null

    @SerializedName("IsForLease")
    var isForLease: Boolean? = null

    @SerializedName("IsForRent")
    var isForRent: Boolean? = null

    @SerializedName("IsForSale")
    var isForSale: Boolean? = null

    @SerializedName("IsOnWatchList")
    var isOnWatchList: Boolean = false

    @SerializedName("IsRetailPhoneNumberTextEnabled")
    var isRetailPhoneNumberTextEnabled: Boolean = false

    @SerializedName("ListingCountryID")
    var listingCountryID: Int? = null

    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("MachineLocation")
    var machineLocation: LocationModel? = null

    @SerializedName("PictureCount")
    var pictureCount: Int? = null

    @SerializedName("PreAuctionTime")
    var preAuctionTime: PreAuctionTime? = null

    @SerializedName("Quantity")
    var quantity: Int? = null

    @SerializedName("RetailContactCRMID")
    var retailContactCRMID: Long = 0

    @SerializedName("ShowCheckAvailability")
    var showCheckAvailability: Boolean = false

    @SerializedName("ShowDealerLocation")
    var showDealerLocation: Boolean = false

    @SerializedName("ShowMakeAnOffer")
    var showMakeAnOffer: Boolean = false

    @SerializedName("ShowSAM")
    var showSAM: Boolean = false

    @SerializedName("ShowVideoChat")
    var showVideoChat: Boolean = false

    @SerializedName("ShowWholeSale")
    var showWholeSale: Boolean = false

    @SerializedName("SoldDate")
    var soldDate: String? = null

    @SerializedName("VideoCount")
    var videoCount: Int? = null

    @SerializedName("ListingTitle")
    var listingTitle: String = ""

    @SerializedName("CategoryName")
    var categoryName: String = ""

    @SerializedName("Manufacturer")
    var manufacturer: String = ""

    @SerializedName("Model")
    var model: String = ""

    @SerializedName("Year")
    var year: String = ""

    /**
     * Prices arrive as preformatted strings alongside CurrencyCode; this class does no numeric
     * parsing or currency formatting.
     */
    @SerializedName("RetailPriceString")
    var retailPriceString: String = ""

    @SerializedName("MSRPPriceString")
    var msrpPriceString: String = ""

    @SerializedName("WholeSalePriceString")
    var wholeSalePriceString: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("DisplayGroup")
    var displayGroup: String = ""

    @SerializedName("SerialNumber")
    var serialNumber: String = ""

    @SerializedName("StockNumber")
    var stockNumber: String = ""

    @SerializedName("Dealer")
    var dealer: String = ""

    /**
     * Typed nullable but initialized to 0: a missing key leaves 0, while an explicit JSON null
     * gives null, so readers face two distinct empty cases.
     */
    @SerializedName("DealerGroupID")
    var dealerGroupID: Int? = 0

    @SerializedName("SendAMessageRetailGroupID")
    var sendAMessageRetailGroupID: Int? = 0

    @SerializedName("RetailPhoneNumber")
    var retailPhoneNumber: String = ""

    @SerializedName("CallStatPhoneNumber")
    var callStatPhoneNumber: String = ""

    @SerializedName("RetailFormattedPhoneNumber")
    var retailFormattedPhoneNumber: String = ""

    @SerializedName("RetailPhoneNumberInternationalFormat")
    var retailPhoneNumberInternationalFormat: String = ""

    @SerializedName("ListingAddress1")
    var listingAddress1: String = ""

    @SerializedName("ListingCity")
    var listingCity: String = ""

    @SerializedName("ListingFullState")
    var listingFullState: String = ""

    @SerializedName("ListingLocation")
    var listingLocation: String = ""

    @SerializedName("ListingPostalCode")
    var listingPostalCode: String = ""

    @SerializedName("ListingCountry")
    var listingCountry: String = ""

    @SerializedName("Description")
    var description: String = ""

    /**
     * Collections start as empty immutable lists, so a missing key yields an empty list, but an
     * explicit JSON null replaces it with null despite the non-null type.
     */
    @SerializedName("Specs")
    var specs: List<GroupSpecModel> = emptyList()

    @SerializedName("PictureUrlList")
    var pictureUrlList: List<String> = emptyList()

    @SerializedName("VideoModelList")
    var videoModelList: List<VideoModel> = emptyList()

    @SerializedName("Widgets")
    var widgets: List<ListWidgetItem> = emptyList()

    @SerializedName("Distance")
    var distance: String = ""

    @SerializedName("DistanceFrom")
    var distanceFrom: String = ""

    @SerializedName("WhatsAppURL")
    var whatsAppURL: String = ""

    @SerializedName("FBMessengerURL")
    var fbMessengerURL: String = ""

    @SerializedName("WebsiteURL")
    var websiteURL: String = ""

    @SerializedName("BuyNowURL")
    var buyNowURL: String = ""

    @SerializedName("RentalUrlLink")
    var rentalUrlLink: String = ""

    @SerializedName("LeaseUrlLink")
    var leaseUrlLink: String = ""

    @SerializedName("WatchlistComment")
    var watchlistComment: String = ""

    /**
     * When the key is present, Gson builds a new list from the JSON array and assigns it,
     * replacing the empty default rather than appending to it.
     */
    @SerializedName("PriceGroups")
    var priceGroups: List<PriceGroup> = emptyList()

    @SerializedName("Badges")
    var badges: List<Badge> = emptyList()
}

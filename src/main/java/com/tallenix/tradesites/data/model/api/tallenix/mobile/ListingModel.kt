/*
 * Holds one listing from the mobile API, filled in by Gson, which matches each JSON key named in a
 * @SerializedName annotation to the property below it, whatever the Kotlin name. The class has a
 * no-argument constructor, so the initializers run first. Any key missing from the response keeps
 * its default: 0, false, an empty string or an empty list for non-null properties, and null for
 * nullable ones. Nested objects and lists are parsed into the types named here in the same way.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so a whole listing can be written with Java serialization. That only
 * succeeds if every nested type held here, such as AuctionInformation and ListingHeader, is also
 * Serializable, because no field is marked transient.
 */
class ListingModel : Serializable {
    @SerializedName("AccountCRMID")
    var accountCRMID: Long? = null

    /**
     * Dates and times stay as the raw strings the server sent; nothing here parses them.
     */
    @SerializedName("AuctionEndDate")
    var auctionEndDate: String? = null

    @SerializedName("AuctionInformation")
    var auctionInformation: AuctionInformation? = null

    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    /**
     * The three buyer's premium values are nullable, so an omitted key reads null rather than 0.0,
     * and callers can tell missing data from a zero premium.
     */
    @SerializedName("BuyersPremiumCap")
    var buyersPremiumCap: Double? = null

    @SerializedName("BuyersPremiumFixedPrice")
    var buyersPremiumFixedPrice: Double? = null

    @SerializedName("BuyersPremiumPercent")
    var buyersPremiumPercent: Double? = null

    @SerializedName("CategoryID")
    var categoryID: Int = 0

    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    /**
     * When the response has no key, DistanceValue, FromLatitude and FromLongitude stay at 0.0,
     * which cannot be told apart from a real zero distance or the point at latitude 0, longitude
     * 0.
     */
    @SerializedName("DistanceValue")
    var distanceValue: Double = 0.0

    @SerializedName("FromLatitude")
    var fromLatitude: Double = 0.0

    @SerializedName("FromLongitude")
    var fromLongitude: Double = 0.0

    @SerializedName("GoesToAuctionDate")
    var goesToAuctionDate: String? = null

    @SerializedName("IsAttachment")
    var isAttachment: Boolean = false

    @SerializedName("IsAuctionOnToday")
    var isAuctionOnToday: Boolean = false

    /**
     * Nullable flags like this one and IsForAuction through IsForSale have three states: true,
     * false, or null when the key is absent. The plain Boolean flags fall back to false instead.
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

    @SerializedName("ListingHeader")
    var listingHeader: ListingHeader? = null

    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("LocationID")
    var locationID: Long? = null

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

    @SerializedName("ShowSAM")
    var showSAM: Boolean = false

    @SerializedName("ShowVideoChat")
    var showVideoChat: Boolean = false

    @SerializedName("ShowWholeSale")
    var showWholeSale: Boolean? = null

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
     * Prices are kept as text exactly as sent, with CurrencyCode carried separately; no numeric
     * price is derived here.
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
     * This is nullable but starts at 0, so a missing key leaves 0 while an explicit JSON null sets
     * null. A caller may see either value when there is no group.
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
     * A response without this key leaves the empty list. When the key is present, Gson replaces it
     * with a newly parsed list.
     */
    @SerializedName("Specs")
    var specs: List<WebListingSpec> = emptyList()

    @SerializedName("PictureUrlList")
    var pictureUrlList: List<String> = emptyList()

    @SerializedName("VideoList")
    var videoList: List<Long> = emptyList()

    @SerializedName("Widgets")
    var widgets: List<ListWidgetItem> = emptyList()

    @SerializedName("Distance")
    var distance: String = ""

    @SerializedName("DistanceFrom")
    var distanceFrom: String = ""

    @SerializedName("WhatsAppURL")
    var whatsAppURL: String = ""

    /**
     * Only the annotation's key FBMessengerURL matters for parsing; the Kotlin name fBMessengerURL
     * plays no part.
     */
    @SerializedName("FBMessengerURL")
    var fBMessengerURL: String = ""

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

    @SerializedName("PriceGroups")
    var priceGroups: List<PriceGroup> = emptyList()

    @SerializedName("Badges")
    var badges: List<Badge> = emptyList()

    @SerializedName("AddedOnTime")
    var addedOnTime: String = ""

    @SerializedName("UpdatedOnTime")
    var updatedOnTime: String = ""
}

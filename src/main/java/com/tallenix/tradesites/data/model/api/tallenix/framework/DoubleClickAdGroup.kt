/*
 * Pairs each ad group with a text code and a numeric ID; the code is not always the constant's
 * name, for example AttachmentsComponents carries "attachmentscomponents", so comparing against
 * name and against adGroup can give different results.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

enum class DoubleClickAdGroup(val adGroup: String, val adGroupId: Int) {
    StandardListings(adGroup = "StandardListings", adGroupId = 1),
    Listings_Bottom(adGroup = "Listings_Bottom", adGroupId = 6),
    Homepage_Middle(adGroup = "Homepage_Middle", adGroupId = 25),
    Top_PopUp(adGroup = "Top_PopUp", adGroupId = 29),
    AttachmentsComponents(adGroup = "attachmentscomponents", adGroupId = 7),
    AttachmentsComponents_Bottom(adGroup = "attachmentscomponents_bottom", adGroupId = 9),
    Auction_Results(adGroup = "auctionresults", adGroupId = 46),
    Parts_Dismantled(adGroup = "partsdismantled", adGroupId = 8),
    Parts_Dismantled_Bottom(adGroup = "partsdismantled_bottom", adGroupId = 10)
}

/*
 * Gson wrapper for the list of listings under the JSON key LatestAddedListings.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class LatestAddedListingsModel {

    @SerializedName("LatestAddedListings")
    var latestAddedListings: List<ListingModel> = listOf()

}

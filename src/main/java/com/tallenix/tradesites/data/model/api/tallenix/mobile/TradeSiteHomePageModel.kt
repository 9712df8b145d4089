/*
 * Home page response that Gson fills from the keys shown; every list starts empty, so a missing
 * key leaves an empty list rather than null.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TradeSiteHomePageModel {
    @SerializedName("Categories")
    var categories: List<WebListingHomePageCategory> = listOf()

    @SerializedName("PopularBrands")
    var popularBrands: List<Brand> = listOf()

    @SerializedName("LatestListings")
    var latestListings: List<ListingModel> = listOf()

    @SerializedName("AdditionalAccordionCategories")
    var additionalAccordionCategories: List<AccordionCategory> = listOf()
}

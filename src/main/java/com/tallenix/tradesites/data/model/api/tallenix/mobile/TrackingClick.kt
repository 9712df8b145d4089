/*
 * Gson body for one tracked phone click on a listing; the class is open for extension, and every
 * field must be passed to the constructor because none has a default.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TrackingClick(
    @SerializedName("Domain")
    var domain: String,

    @SerializedName("CentralTrackingUserID")
    var centralTrackingUserID: Long,

    @SerializedName("ListingID")
    var listingID: Long,

    @SerializedName("PhoneNumber")
    var phoneNumber: String,

    @SerializedName("PhoneType")
    var phoneType: String,

    @SerializedName("PageTypeID")
    var pageTypeID: Int
)

/*
 * Actions a listing view can request from its host. The contact channels take the listing, while a
 * phone call takes an id plus the raw and formatted numbers.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

interface ContactUsListener {

    fun videoChat(listing: ListingModel)

    fun textSeller(listing: ListingModel)

    fun checkAvailability(listing: ListingModel)

    fun contactUsClicked(listing: ListingModel)

    fun makePhoneCall(listingID: Long, phoneNumber: String, formattedNumber: String)

    fun navigateToURL(url: String)

    fun emailSeller(listing: ListingModel)

}

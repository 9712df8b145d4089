package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

/**
 * Called when the warranty badge of a listing cell is tapped.
 */
interface WarrantyBadgeListener {
    fun checkWarranty(listingModel: ListingModel)
}

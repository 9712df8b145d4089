/*
 * Holds the ListingModel bound to a listing view holder.
 */
package com.tallenix.tradesites.ui.view.shared.listing

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

class ListingViewModel(
    val listingModel: ListingModel
)

/*
 * Handles clicks on a listing's call-to-action button. It logs a Website event through the
 * holder's event helper, then passes the listing's website URL to the holder's auction listener.
 */
package com.tallenix.tradesites.ui.view.shared.listing

import android.view.View
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

class CtaButtonClickListener(
    private val model: ListingModel,
    private val viewHolder: ListingViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        viewHolder.firebaseEventHelper.log(
            FirebaseEventHelper.EventType.Website,
            viewHolder.listingType(viewHolder.listingViewModel.listingModel)
        )
        viewHolder.toAuctionListener(model.websiteURL)
    }
}

/*
 * On click, reads the holder's current listing model and hands its comment and ID to the watchlist
 * comment delegate. It also passes an updater that writes the edited comment back. With no
 * delegate set, the click does nothing.
 */
package com.tallenix.tradesites.ui.view.shared.listing

import android.view.View
import com.tallenix.tradesites.ui.view.shared.listing.delegates.WatchlistCommentDelegate

class WatchlistButtonClickListener(
    private val holder: ListingViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val model = holder.listingViewModel.listingModel
        holder.watchlistCommentDelegate?.onWatchlistComment(
            model.watchlistComment,
            model.listingID,
            WatchlistCommentUpdater(
                model,
                holder
            )
        )
    }
}

package com.tallenix.tradesites.ui.details

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogDelegate

/**
 * Receives results from the watchlist comments dialog.
 *
 * This class's primary duty is to trigger the updateWatchlistComment function on detailsFragment.
 *
 * @param listingId                 The id of the listing for which the listener was attached.
 * @param detailsFragment           The DetailsFragment to which the listener is attached.
 */
class WatchlistCommentListener(private val listingId: Long?,
                               private val detailsFragment: DetailsFragment
) : WatchlistCommentsDialogDelegate {
    override fun watchlistCommentUpdated(newComment: String) {
        // A null listingId is passed on as 0. The delegate is optional, but the fragment's comment
        // is refreshed either way.
        detailsFragment.watchlistUpdatesDelegate?.watchlistCommentUpdated(listingId?: 0, detailsFragment.uniqueFragmentId, newComment)
        detailsFragment.updateWatchlistComment()
    }

    override fun errorUpdatingComment(errorMessage : String) {
        // Without a context, the error is dropped and no dialog is built.
        detailsFragment.context?.let {
            // TODO: Make a variable
            MessageDialog(it, detailsFragment.getString(R.string.error), errorMessage).show()
        }
    }
}

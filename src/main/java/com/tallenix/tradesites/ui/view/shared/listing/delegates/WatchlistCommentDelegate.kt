package com.tallenix.tradesites.ui.view.shared.listing.delegates

/**
 * An empty string passed to the callback hides the comment text and shows the placeholder again.
 */
interface WatchlistCommentDelegate {
    /**
     * Called when the watchlist comment button of a listing is clicked.
     * @param comment The comment currently attached to the listing
     * @param listingId The ID of the listing that the comment is attached to
     * @param onCommentUpdated A callback to pass the new comment back through. The view will be updated, as well as the model.
     */
    fun onWatchlistComment(
        comment: String,
        listingId: Long,
        onCommentUpdated: (newComment: String) -> Unit
    )
}

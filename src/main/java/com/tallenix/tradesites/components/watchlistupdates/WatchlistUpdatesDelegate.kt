/*
 * Contract for reporting watchlist status or comment changes by listing and fragment, and for
 * letting a fragment fetch its pending update; the signatures mirror WatchlistUpdatesController.
 */
package com.tallenix.tradesites.components.watchlistupdates

interface WatchlistUpdatesDelegate {

    fun watchlistStatusToggled(listingId: Long, fragmentId: String, isOnWatchlist: Boolean)
    fun watchlistCommentUpdated(listingId: Long, fragmentId: String, comment: String)

    fun pendingWatchlistStatusUpdate(fragmentId: String): WatchlistStatusUpdate?
    fun pendingWatchlistCommentUpdate(fragmentId: String): WatchlistCommentUpdate?

}

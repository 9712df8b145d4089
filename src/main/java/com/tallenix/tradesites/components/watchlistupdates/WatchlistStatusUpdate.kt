/*
 * Carries a listing ID and whether it is now on the watchlist, handed back to one fragment.
 */
package com.tallenix.tradesites.components.watchlistupdates

class WatchlistStatusUpdate(
    val listingId: Long,
    val isOnWatchlist: Boolean
)

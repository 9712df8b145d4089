/*
 * Carries a listing ID and its latest comment text, handed back to one fragment.
 */
package com.tallenix.tradesites.components.watchlistupdates

class WatchlistCommentUpdate(
    val listingId: Long,
    val comment: String
)

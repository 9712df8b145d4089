/*
 * Holds pending watchlist changes, with at most one status entry and one comment entry per
 * listing, each tagged with the fragment IDs still due to receive it. Callers record changes with
 * statusUpdated or commentUpdated, and a fragment later polls the matching pending method with its
 * own ID to get the latest value. Delivery removes that ID, and an entry is dropped once no IDs
 * remain, so each recorded fragment gets an entry at most once. Status and comment changes live in
 * separate lists and never affect each other.
 */
package com.tallenix.tradesites.components.watchlistupdates

class WatchlistUpdatesController {

    /**
     * The ID list starts with the fragment that created the entry, and addFragmentId keeps it free
     * of duplicates.
     */
    private open class PendingChange(fragmentId: String) {
        val fragmentIds = mutableListOf(fragmentId)
    }

    private class PendingSavedListing(val listingId: Long, var isOnWatchlist: Boolean, fragmentId: String)
        : PendingChange(fragmentId)

    private class PendingWatchlistComment(val listingId: Long, var comment: String, fragmentId: String)
        : PendingChange(fragmentId)

    private val pendingSavedListings = mutableListOf<PendingSavedListing>()
    private val pendingWatchlistComments = mutableListOf<PendingWatchlistComment>()

    fun statusUpdated(listingId: Long, fragmentId: String, isOnWatchlist: Boolean) {

        /**
         * Matching on listing keeps one entry per listing, so a repeat update overwrites the value
         * and only adds the ID: (5, A, true) then (5, B, false) leaves listing 5 as false for [A,
         * B].
         */
        val update = pendingSavedListings.find { it.listingId == listingId }

        if (update == null) {

            pendingSavedListings.add(PendingSavedListing(listingId, isOnWatchlist, fragmentId))

        } else {

            addFragmentId(update, fragmentId)
            update.isOnWatchlist = isOnWatchlist

        }

    }

    fun pendingWatchlistStatusUpdate(fragmentId: String): WatchlistStatusUpdate? {

        // find returns the first entry naming this fragment; if the ID is in several entries, each
        // call delivers one and later calls return the rest.
        val pendingStatusUpdate = pendingSavedListings.find { it.fragmentIds.contains(fragmentId) }

        if (pendingStatusUpdate != null) {

            val listingId = pendingStatusUpdate.listingId
            val isOnWatchlist = pendingStatusUpdate.isOnWatchlist

            pendingStatusUpdate.fragmentIds.remove(fragmentId)

            // Continuing the example, polling A returns (5, false) and leaves [B]; polling B then
            // removes the entry, and any further poll returns null.
            if (pendingStatusUpdate.fragmentIds.isEmpty()) {
                pendingSavedListings.remove(pendingStatusUpdate)
            }

            return WatchlistStatusUpdate(listingId, isOnWatchlist)

        }

        return null
    }

    fun commentUpdated(listingId: Long, fragmentId: String, comment: String) {

        val pendingCommentUpdate = pendingWatchlistComments.find { it.listingId == listingId }

        if (pendingCommentUpdate == null) {

            pendingWatchlistComments.add(PendingWatchlistComment(listingId, comment, fragmentId))

        } else {

            addFragmentId(pendingCommentUpdate, fragmentId)
            pendingCommentUpdate.comment = comment

        }

    }

    fun pendingWatchlistCommentUpdate(fragmentId: String): WatchlistCommentUpdate? {

        // Same delivery rules as pendingWatchlistStatusUpdate, applied to the comment entries.
        val pendingCommentUpdate = pendingWatchlistComments.find { it.fragmentIds.contains(fragmentId) }

        if (pendingCommentUpdate != null) {

            val listingId = pendingCommentUpdate.listingId
            val comment = pendingCommentUpdate.comment

            pendingCommentUpdate.fragmentIds.remove(fragmentId)

            if (pendingCommentUpdate.fragmentIds.isEmpty()) {
                pendingWatchlistComments.remove(pendingCommentUpdate)
            }

            return WatchlistCommentUpdate(listingId, comment)

        }

        return null
    }

    private fun addFragmentId(update: PendingChange, fragmentId: String) {
        if (!update.fragmentIds.contains(fragmentId)) {
            update.fragmentIds.add(fragmentId)
        }
    }
}

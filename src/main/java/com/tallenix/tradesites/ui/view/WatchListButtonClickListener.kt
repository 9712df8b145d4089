/*
 * Callback for adding a listing to the watch list, or removing it, by id.
 */
package com.tallenix.tradesites.ui.view

interface WatchListButtonClickListener {
    fun addToWatchList(listingID: Long)
    fun removeFromWatchList(listingID: Long)
}

/*
 * Callbacks reporting a watchlist comment update's new text or error message.
 */
package com.tallenix.tradesites.ui.view.dialog.watchlistcomments

interface WatchlistCommentsDialogDelegate {
    fun watchlistCommentUpdated(newComment: String)

    fun errorUpdatingComment(errorMessage: String)
}

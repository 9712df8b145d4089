/*
 * Callback given to the comment delegate. When called, it stores the new comment on the listing
 * model and refreshes the WatchlistCommentView inside the holder's item view, keeping model and
 * screen in step.
 */
package com.tallenix.tradesites.ui.view.shared.listing

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.shared.WatchlistCommentView

class WatchlistCommentUpdater(
    private val model: ListingModel,
    private val holder: ListingViewHolder
) : ((String) -> Unit) {
    override fun invoke(newComment: String) {
        model.watchlistComment = newComment
        holder.itemView.findViewById<WatchlistCommentView>(R.id.watchlist_comment).setComment(newComment)
    }
}

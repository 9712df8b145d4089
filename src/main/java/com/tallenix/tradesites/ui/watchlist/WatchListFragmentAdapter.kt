/*
 * Displays the watchlist as a mixed list in which each entry picks its own row type.
 * `getItemViewType` inspects the entry: a `ListingViewModel` becomes a listing row, the marker
 * string becomes a spinner row, and anything else becomes an empty cell. `onCreateViewHolder` and
 * `onBindViewHolder` then branch on that type. Every listener and setting field must be assigned
 * before the first listing row is created. Removal, comment edits and clearing change the held
 * list in place and notify only the affected rows.
 */
package com.tallenix.tradesites.ui.watchlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewHolder
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewModel
import com.tallenix.tradesites.ui.view.shared.listing.delegates.WatchlistCommentDelegate
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder

class WatchListFragmentAdapter(private val firebaseEventHelper: FirebaseEventHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds `ListingViewModel` entries, the progress marker string or other placeholders. It is
     * replaced wholesale by `updateRecyclerViewList`.
     */
    private var objects: MutableList<Any> = arrayListOf()

    companion object Types {
        const val Listing = 1
        const val ActivityIndicator = 2
        const val Empty = 3
    }

    /**
     * All of these are only read when a listing holder is built. Any one left unassigned throws
     * `UninitializedPropertyAccessException` at that moment.
     */
    lateinit var contactUsListener: ContactUsListener
    lateinit var itemClickListener: RecyclerViewItemListener
    lateinit var rentalLeaseListener: (url: String) -> Unit
    lateinit var openBuyersPremium: (listingId: Long) -> Unit
    lateinit var watchListClickListener: WatchListButtonClickListener
    lateinit var environment: EnvironmentProvider.Environment
    lateinit var warrantyBadgeListener: WarrantyBadgeListener
    lateinit var buyNowListener: (url: String) -> Unit
    lateinit var toAuctionListener: (url: String) -> Unit
    lateinit var watchlistCommentDelegate: WatchlistCommentDelegate

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Listing -> {
                ListingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.listing_cell,
                        parent,
                        false
                    ),
                    contactUsListener,
                    itemClickListener,
                    watchListClickListener,
                    rentalLeaseListener,
                    openBuyersPremium,
                    firebaseEventHelper,
                    environment,
                    warrantyBadgeListener,
                    buyNowListener,
                    toAuctionListener,
                    watchlistCommentDelegate,
                    true
                )
            }
            ActivityIndicator -> ActivityIndicatorCellViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.activity_indicator_list_cell,
                    parent,
                    false
                )
            )
            else  -> EmptyCellViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.empty_cell,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only because `onCreateViewHolder` built the holder for this same type.
        // Empty cells have nothing to bind.
        when (getItemViewType(position)) {
            Listing -> (holder as ListingViewHolder).bind(objects[position] as ListingViewModel)
            ActivityIndicator -> (holder as ActivityIndicatorCellViewHolder).bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = objects[position]
        return when {
            item is ListingViewModel -> Listing
            // Only this exact string shows the spinner. Any other string falls through to an empty
            // cell.
            item is String && item == "ProgressBarToken" -> ActivityIndicator
            else -> Empty
        }
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        // The cast keeps the caller's list object rather than copying it. The caller must
        // therefore pass a list that supports `removeAt` and `clear`, because `itemRemoved` and
        // `clear` change that same list later.
        objects = objectsList as MutableList<Any>
        notifyDataSetChanged()
    }

    fun itemRemoved(listingId: Long) {
        // Only the first matching listing is removed, and an unknown id changes nothing. For
        // example, with ids [5, 9, 12] and 9 removed, index 1 goes and rows from index 1 onward
        // are refreshed.
        val index = objects.indexOfFirst { it is ListingViewModel && it.listingModel.listingID == listingId }

        if (index >= 0) {
            objects.removeAt(index)
            notifyItemRemoved(index)
            // rows after the removed one have shifted position
            notifyItemRangeChanged(index, objects.size)
        }
    }

    fun clear() {
        objects.clear()
        notifyDataSetChanged()
    }

    fun hasListings() : Boolean {
        // Only the first entry is checked. For example, ["ProgressBarToken"] counts as having no
        // listings, while [listing, "ProgressBarToken"] counts as having listings.
        return objects.isNotEmpty() && objects[0] !is String
    }

    fun updateListingWatchlistComment(listingId: Long, comment: String) {
        // Every entry with a matching id is updated, not just the first. The model is changed in
        // place, so the redraw triggered by `notifyItemChanged` reads the new comment.
        objects.forEachIndexed { index, any ->
            if (any is ListingViewModel && any.listingModel.listingID == listingId) {
                any.listingModel.watchlistComment = comment
                notifyItemChanged(index)
            }
        }
    }
}

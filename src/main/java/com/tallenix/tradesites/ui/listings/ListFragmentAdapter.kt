/*
 * Feeds a RecyclerView from one mixed list of objects and picks each row's cell type from the
 * object's runtime class: listing view models, a result count, banner ad views, a progress token
 * string, and network-error and no-results markers. Callers replace the rows through
 * updateRecyclerViewList. It strips any ad views and reinserts the ads registered by placeAd at
 * offsets chosen by each ad's group within blocks of 25 rows, then redraws everything. Every
 * lateinit listener must be assigned before the first listing cell is created, and the label from
 * setCurrentLocation is passed to each listing bind.
 */
package com.tallenix.tradesites.ui.listings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NoResults
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewHolder
import com.tallenix.tradesites.ui.view.shared.listing.ListingViewModel
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewHolder
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewModel
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NetworkErrorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.NoResultsCellViewHolder

class ListFragmentAdapter(
    private val firebaseEventHelper: FirebaseEventHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType; Empty is also what any unrecognized object maps
     * to.
     */
    companion object Types {
        const val Listing = 1
        const val ActivityIndicator = 2
        const val ResultCount = 3
        const val BannerAd = 4
        const val Empty = 5
        const val NetworkError = 6
        const val NoResults = 7
    }

    /**
     * These callbacks and the environment are handed to each ListingViewHolder when it is created,
     * so creating a listing cell before all are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: RecyclerViewItemListener
    lateinit var contactUsListener: ContactUsListener
    lateinit var watchListClickListener: WatchListButtonClickListener
    lateinit var rentalLeaseListener: (String) -> Unit
    lateinit var openBuyersPremium: (Long) -> Unit
    lateinit var environment: EnvironmentProvider.Environment
    lateinit var warrantyBadgeListener: WarrantyBadgeListener
    lateinit var buyNowListener: (String) -> Unit
    lateinit var toAuctionListener: (String) -> Unit

    /**
     * The displayed rows, replaced wholesale on each update; may also hold ad views inserted by
     * replaceAds.
     */
    private var objects: MutableList<Any> = mutableListOf()
    /**
     * Ads registered through placeAd, kept in registration order across list updates until clear()
     * empties it.
     */
    private val adViewList = mutableListOf<Pair<AdManagerAdView, DoubleClickAdGroup>>()
    private var currentLocation: String = "Current Location"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Listing -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.listing_cell, parent, false)
                ListingViewHolder(view, contactUsListener, itemClickListener, watchListClickListener, rentalLeaseListener, openBuyersPremium, firebaseEventHelper, environment, warrantyBadgeListener, buyNowListener, toAuctionListener)
            }
            ActivityIndicator -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_indicator_list_cell, parent, false)
                ActivityIndicatorCellViewHolder(view)
            }
            ResultCount -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.result_count_cell, parent, false)
                ResultCountViewHolder(view)
            }
            BannerAd -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_ad_cell, parent, false)
                BannerAdViewHolder(view)
            }
            NetworkError -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.network_error_cell, parent, false)
                NetworkErrorCellViewHolder(view)
            }
            NoResults -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.no_results_cell, parent, false)
                NoResultsCellViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    override fun getItemCount() = objects.size

    /**
     * Empty rows have no branch here and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Listing -> {
                val listingViewHolder = holder as ListingViewHolder
                listingViewHolder.bind(objects[position] as ListingViewModel, currentLocation)
            }
            ResultCount -> {
                val resultCountViewHolder = holder as ResultCountViewHolder
                // Reads the row through the holder's absolute adapter position rather than the
                // position argument.
                resultCountViewHolder.bind(objects[holder.absoluteAdapterPosition] as ResultCountViewModel)
            }
            ActivityIndicator -> {
                val activityIndicatorCellViewHolder = holder as ActivityIndicatorCellViewHolder
                activityIndicatorCellViewHolder.bind()
            }
            BannerAd -> {
                val bannerAdViewHolder = holder as BannerAdViewHolder
                bannerAdViewHolder.bind(objects[position] as AdManagerAdView)
            }
            NetworkError -> {
                val networkErrorCellViewHolder = holder as NetworkErrorCellViewHolder
                networkErrorCellViewHolder.bind(objects[position] as NetworkError)
            }
            NoResults -> {
                val noResultsCellViewHolder = holder as NoResultsCellViewHolder
                noResultsCellViewHolder.bind(objects[position] as NoResults)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val listObject: Any = objects[position]

        return when (listObject) {
            is ListingViewModel -> Listing
            is ResultCountViewModel -> ResultCount
            is AdManagerAdView -> BannerAd
            is String -> {
                return if (listObject == "ProgressBarToken") {
                    ActivityIndicator
                } else {
                    Empty
                }
            }
            is NetworkError -> NetworkError
            is NoResults -> NoResults
            else -> Empty
        }
    }

    /**
     * Copies the incoming list so ad insertion never changes the caller's list, then redraws every
     * row.
     */
    fun updateRecyclerViewList(objectsList : List<Any>) {
        objects = objectsList.toMutableList()

        if(adViewList.size > 0) {
            replaceAds()
        }

        notifyDataSetChanged()
    }

    /**
     * Re-running the update on the current rows first removes the ads already inserted, so each
     * registered ad appears once after re-placement.
     */
    fun placeAd(adView: AdManagerAdView, doubleClickAdGroup: DoubleClickAdGroup) {
        adViewList.add(Pair(adView, doubleClickAdGroup))

        updateRecyclerViewList(objects)
    }

    /**
     * Works in two passes: first it records a row index for each ad in order, then it inserts the
     * ads into the row list at shifted positions.
     */
    private fun replaceAds() {
        objects.removeAll { it is AdManagerAdView }

        // The scan stops before the last index, so a list of zero or one rows receives no ads.
        val lastObjectIndex = objects.size - 1
        val compatibleIndices = mutableListOf<Pair<AdManagerAdView, Int>>()
        var currentAdIndex = 0

        // Ads are placed per block of 25 items, at the offset allowed by their ad group
        for (currentIndex in 0 until lastObjectIndex) {
            // Ads are matched strictly in registration order, and the scan only looks for a slot
            // for the current ad. If one ad never finds a matching offset, the ads after it are
            // never placed.
            if (compatibleIndexForAd(currentIndex % 25, adViewList[currentAdIndex].second)) {
                compatibleIndices.add(Pair(adViewList[currentAdIndex].first, currentIndex))
                currentAdIndex += 1 // looks for the next view to place

                if (currentAdIndex == adViewList.size) {
                    break // We've iterated through all ad views so we can exit
                }
            }
        }

        var iterationCount = 0
        // Next we need to place the views into positions determined by the loop above
        for (i in compatibleIndices.indices) {
            val viewMapping = compatibleIndices[i]

            // The first ad goes in at its recorded index, and each later one is shifted by the
            // number already inserted plus one. Example: a StandardListings ad then a
            // Listings_Bottom ad over 30 rows record indices 0 and 5. The first lands at 0 and the
            // second at 5 + 1 + 1 = 7.
            val adjustedIndex = if (iterationCount == 0) {
                viewMapping.second + iterationCount
            } else {
                viewMapping.second + iterationCount + 1
            }
            
            objects.add(adjustedIndex, viewMapping.first)
            iterationCount += 1
        }
    }

    /**
     * StandardListings fits only at offset 0 of a 25-row block and Listings_Bottom only at offset
     * 5; every other combination returns false.
     */
    private fun compatibleIndexForAd(indexMod: Int, doubleClickAdGroup: DoubleClickAdGroup): Boolean {
        return ((indexMod == 0 && doubleClickAdGroup == DoubleClickAdGroup.StandardListings) ||
                (indexMod == 5 && doubleClickAdGroup == DoubleClickAdGroup.Listings_Bottom))

    }

    /**
     * Also forgets the registered ads, so placeAd must be called again for any ad to show.
     */
    fun clear() {
        objects.clear()
        adViewList.clear()
        notifyDataSetChanged()
    }

    /**
     * True when the first row is anything but a String, so an empty list or a leading progress
     * token gives false.
     */
    fun hasListings():Boolean {
        if (objects.isNotEmpty() && objects[0] !is String) {
            return true
        }
        return false
    }

    fun updateListingWatchlist(
        listingId: Long,
        isOnWatchList: Boolean
    ) {
        // Matches on listingID, updates the shared model in place and refreshes only that row. An
        // unknown id does nothing.
        val position = objects.indexOfFirst {
            it is ListingViewModel && it.listingModel.listingID == listingId
        }

        if (position >= 0) {
            val listingViewModel = objects[position] as ListingViewModel
            listingViewModel.listingModel.isOnWatchList = isOnWatchList
            notifyItemChanged(position)
        }
    }

    /**
     * An empty string falls back to the default label. No refresh is triggered here, so visible
     * cells pick up the new label only on their next bind.
     */
    fun setCurrentLocation(currentLocation: String) {
        this.currentLocation = if (currentLocation.isEmpty()) {
            "Current Location"
        } else {
            currentLocation
        }
    }
}

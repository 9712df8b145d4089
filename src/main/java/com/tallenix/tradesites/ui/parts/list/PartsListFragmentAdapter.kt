/*
 * Feeds a RecyclerView from one mixed list, where each entry's runtime class picks its row kind: a
 * part, a result count, a banner ad view, a spinner marker string, or an empty filler row.
 * getItemViewType maps each entry to a constant from Types, onCreateViewHolder inflates the
 * matching layout and holder for that constant, and onBindViewHolder casts the entry back to the
 * class that constant stands for. The four lateinit properties at the end must be assigned before
 * the first part row is created, because that holder is built with them.
 */
package com.tallenix.tradesites.ui.parts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewHolder
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewModel
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.PartsContactUsListener
import com.tallenix.tradesites.ui.view.viewholder.PartsListCellViewHolder

class PartsListFragmentAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the mixed row data, and its order is the on-screen row order; it is only replaced or
     * emptied through updateRecyclerViewList and clear.
     */
    private var objects: MutableList<Any> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Part -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.parts_listing_cell, parent, false)
                PartsListCellViewHolder(view, itemClickListener, contactUsListener, buyNowListener, environment)
            }
            ResultCount -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.result_count_cell, parent, false)
                ResultCountViewHolder(view)
            }
            BannerAd -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_ad_cell, parent, false)
                BannerAdViewHolder(view)
            }
            ActivityIndicator -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_indicator_list_cell, parent, false)
                ActivityIndicatorCellViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The casts below hold only because this when, getItemViewType and onCreateViewHolder use
        // the same constants, so a new row kind needs a branch in all three.
        when (getItemViewType(position)) {
            ResultCount -> {
                (holder as ResultCountViewHolder).bind(objects[position] as ResultCountViewModel)
            }
            Part -> {
                (holder as PartsListCellViewHolder).bind(objects[position] as PartsModel)
            }
            BannerAd -> {
                (holder as BannerAdViewHolder).bind(objects[position] as AdManagerAdView)
            }
            ActivityIndicator -> {
                (holder as ActivityIndicatorCellViewHolder).bind()
            }
            else -> {
                (holder as EmptyCellViewHolder).bind()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val obj = objects[position]
        return when {
            obj is PartsModel -> {
                Part
            }
            obj is ResultCountViewModel -> {
                ResultCount
            }
            obj is AdManagerAdView -> {
                // Banner Ad
                BannerAd
            }
            // Only this exact marker string becomes a spinner row; any other String, like any
            // unknown object, falls through to an empty row.
            obj is String && obj == "ProgressBarToken" -> {
                // Spinner
                ActivityIndicator
            }
            else -> {
                Empty
            }
        }
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // without another call.
        objects = objectsList.toMutableList()
        notifyDataSetChanged()
    }

    fun clear() {
        objects.clear()
        notifyDataSetChanged()
    }

    fun hasListings(): Boolean {
        // Returns false for an empty list or one that starts with a String, such as a lone spinner
        // marker; a list that starts with a part or a result count counts as having listings.
        return objects.isNotEmpty() && objects[0] !is String
    }

    /**
     * These are the row kind ids returned by getItemViewType, and each value must be distinct so
     * that holders of different kinds are never reused for each other.
     */
    companion object Types {
        const val Part = 1
        const val ResultCount = 2
        const val ActivityIndicator = 3
        const val BannerAd = 4
        const val Empty = 5
    }

    lateinit var itemClickListener: RecyclerViewItemListener
    lateinit var contactUsListener: PartsContactUsListener
    lateinit var buyNowListener: (partId: String) -> Unit
    lateinit var environment: EnvironmentProvider.Environment
}

/*
 * Places a shared ad view into a list cell, first detaching it from any parent that still holds
 * it.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.tallenix.tradesites.R

class BannerAdViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(adView: AdManagerAdView) {
        itemView.findViewById<LinearLayout>(R.id.banner_ad_wrapper).removeAllViewsInLayout()
        // A view can have only one parent, and adding it while it is still attached elsewhere
        // throws.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        itemView.findViewById<LinearLayout>(R.id.banner_ad_wrapper).addView(adView)
    }

}

/*
 * Header row for a group of faceted options; bind puts the given name into its display_name text
 * view.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.banner

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R

class FacetedOptionGroupBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(displayName: String) {
        itemView.findViewById<TextView>(R.id.display_name).text = displayName
    }
}

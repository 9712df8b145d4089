/*
 * Section header row built on the faceted-option base holder, created without a context, so its
 * keyboard hiding only clears focus; bind sets the display_name text.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.banner

import android.view.View
import android.widget.TextView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.filter.facetedoption.base.BaseFacetedOptionViewHolder

class FacetedOptionSectionBannerViewHolder(itemView: View) : BaseFacetedOptionViewHolder(itemView) {

    fun bind(displayName: String) {
        itemView.findViewById<TextView>(R.id.display_name).text = displayName
    }
}

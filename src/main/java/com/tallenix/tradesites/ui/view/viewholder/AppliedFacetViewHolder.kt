/*
 * Binds an applied facet into a list cell and hands taps on it to the delegate given at
 * construction, so the removal itself happens outside this holder.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.ui.view.AppliedFacetDelegate

class AppliedFacetViewHolder constructor(
        itemView: View,
        private val appliedFacetDelegate: AppliedFacetDelegate
) : RecyclerView.ViewHolder(itemView) {
    // Shows the facet's display text; tapping the cell removes the facet
    fun bind(appliedFacet: AppliedFacet) {
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = appliedFacet.displayText
        // The listener is replaced on every bind, so a recycled cell removes only the facet it
        // last displayed.
        itemView.findViewById<RelativeLayout>(R.id.faceted_item_wrapper).setOnClickListener {
                appliedFacetDelegate.removeAppliedFacet(appliedFacet)
        }
    }
}

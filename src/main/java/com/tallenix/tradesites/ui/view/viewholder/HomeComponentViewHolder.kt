/*
 * Shows a component's name. On tap, it passes the base and category IDs (0 when missing) to
 * onComponentSelected, along with the isPrimaryComponent flag the caller gives at bind time.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeComponentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(component: WebListingHomePageCategory, isPrimaryComponent: Boolean, itemClickListener: HomeRecyclerViewListener) {

        itemView.findViewById<TextView>(R.id.text_view_component).apply {
            text = component.categoryName
        }

        // The flag is captured on each bind, so a recycled row reports the value from its latest
        // bind.
        itemView.setOnClickListener {
            itemClickListener.onComponentSelected(
                component.baseCategoryID ?: 0,
                component.categoryID ?: 0,
                isPrimaryComponent
            )
        }

    }
}

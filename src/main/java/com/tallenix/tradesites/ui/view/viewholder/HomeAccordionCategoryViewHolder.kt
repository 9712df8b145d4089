/*
 * Shows one accordion category's display name and reports a tap on the whole row to the listener,
 * passing that same display name.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AccordionCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeAccordionCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(accordionCategory: AccordionCategory, itemClickListener: HomeRecyclerViewListener) {

        itemView.findViewById<TextView>(R.id.text_view_accordion_title).apply {
            text = accordionCategory.displayName
        }

        // The click listener is set again on every bind, so a recycled row reports the category it
        // shows now, not the one it showed before.
        itemView.setOnClickListener {
            itemClickListener.onHomeAccordionCategorySelected(accordionCategory.displayName)
        }

    }
}

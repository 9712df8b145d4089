/*
 * Shows a category's name as small text. A tap goes straight to the destination URL when there is
 * one, and otherwise goes to the additional-category handler with the base and category IDs.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeAdditionalCategorySmallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(category: WebListingHomePageCategory, itemClickListener: HomeRecyclerViewListener) {

        itemView.findViewById<TextView>(R.id.text_view_component).apply {
            text = category.categoryName
        }

        itemView.setOnClickListener {
            if (category.destinationURL.isNotEmpty()) {
                itemClickListener.navigateToDestinationURL(category.destinationURL)
            } else {
                // This branch runs only when destinationURL is empty, so the URL passed here is
                // always that empty string. Missing IDs become 0, and the last flag is false.
                itemClickListener.onAdditionalCategorySelected(
                    category.baseCategoryID ?: 0,
                    category.categoryID ?: 0,
                    category.destinationURL,
                    false
                )
            }
        }

    }
}

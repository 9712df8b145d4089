/*
 * Binds a category row and reports taps on its wrapper layout to the listener given at
 * construction. The chevron and the typeface are set in both branches, so a recycled row never
 * keeps the previous category's state.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory

class TradeSitesCategoryViewHolder(
        itemView: View,
        private val categoryListener: (category: TradeSitesCategory) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(category: TradeSitesCategory) {
        itemView.findViewById<TextView>(R.id.text_view_category_name).text = category.categoryName

        // A chevron appears when the category has children or a non-empty destination URL; a null
        // children list counts as none.
        if ( !category.children.isNullOrEmpty() || category.destinationURL.isNotEmpty() ) {
            itemView.findViewById<ImageView>(R.id.image_view_chevron_right).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.image_view_chevron_right).visibility = View.GONE
        }

        // The match ignores case, so "Show All Trucks" renders bold.
        if ( category.categoryName.toLowerCase().contains("show all") ) {
            itemView.findViewById<TextView>(R.id.text_view_category_name).typeface = Typeface.DEFAULT_BOLD
        } else {
            itemView.findViewById<TextView>(R.id.text_view_category_name).typeface = Typeface.DEFAULT
        }

        itemView.findViewById<RelativeLayout>(R.id.category_wrapper).setOnClickListener {
            categoryListener(category)
        }
    }
}

/*
 * Binds the home screen's quick-search row. Non-empty text is shown in black. Empty text is
 * replaced by a placeholder string in dark grey. A tap anywhere on the row calls openQuickSearch
 * on the delegate, whatever the text.
 */
package com.tallenix.tradesites.ui.home.quicksearch.views

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.quicksearch.delegate.HomeQuickSearchDelegate

class HomeQuickSearchViewHolder(
        itemView: View, private val context: Context, private val homeQuickSearchDelegate: HomeQuickSearchDelegate)
  : RecyclerView.ViewHolder(itemView) {

  fun bind(displayText: String) {

    // Both branches set the text and the colour, so a recycled row never keeps the other state's
    // colour.
    if (displayText.isEmpty()) {
      this.itemView.findViewById<TextView>(R.id.text_view_quick_search).text = context.getString(R.string.home_quick_search_place_holder)
      this.itemView.findViewById<TextView>(R.id.text_view_quick_search).setTextColor(context.getColor(R.color.dark_grey))
    } else {
      this.itemView.findViewById<TextView>(R.id.text_view_quick_search).text = displayText
      this.itemView.findViewById<TextView>(R.id.text_view_quick_search).setTextColor(context.getColor(R.color.black))
    }

    this.itemView.setOnClickListener {
      homeQuickSearchDelegate.openQuickSearch()
    }
  }
}

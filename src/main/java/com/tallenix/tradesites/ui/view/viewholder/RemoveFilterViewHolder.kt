/*
 * Shows one active filter with a remove button, which turns into a spinner once it is tapped. The
 * filter's callback receives its own title, so the callback can tell which filter to drop.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.RemoveFilter

class RemoveFilterViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(removeFilter: RemoveFilter) {
        itemView.findViewById<TextView>(R.id.text_view_remove_filter_title).text = removeFilter.title
        itemView.findViewById<TextView>(R.id.text_view_remove).visibility = View.VISIBLE
        // Reset on each bind, because a reused holder may still show the spinner from an earlier
        // tap.
        itemView.findViewById<ProgressBar>(R.id.remove_filter_progress_bar).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.button_remove_filter).setOnClickListener {
            showLoading()
            // The title serves as the filter's key, so two filters with the same title cannot be
            // told apart here.
            removeFilter.removeFilter.invoke(removeFilter.title)
        }
    }

    private fun showLoading(){
        itemView.findViewById<TextView>(R.id.text_view_remove).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.remove_filter_progress_bar).visibility = View.VISIBLE
    }
}

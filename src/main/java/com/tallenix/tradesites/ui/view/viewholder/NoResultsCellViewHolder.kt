/*
 * Shows the empty-results cell: an optional new-search button, plus a list of active filters the
 * user can remove. Bind resets every view it touches, because a reused holder may keep the spinner
 * or the filter list from an earlier item.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.NoResults
import com.tallenix.tradesites.ui.view.RemoveFiltersAdapter

class NoResultsCellViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(noResults: NoResults) {
        itemView.findViewById<TextView>(R.id.text_new_search_value).visibility = View.VISIBLE
        itemView.findViewById<ProgressBar>(R.id.no_results_progress_bar).visibility = View.GONE
        // A null newSearch hides the button, so the null-safe call in the listener never runs.
        itemView.findViewById<RelativeLayout>(R.id.button_new_search).visibility = if(noResults.newSearch == null){
            View.GONE
        } else {
            View.VISIBLE
        }
        itemView.findViewById<RelativeLayout>(R.id.button_new_search).setOnClickListener {
            // The label becomes a spinner until the holder is bound again.
            showLoading()
            noResults.newSearch?.invoke()
        }
        // With no filters, the title and list are both hidden and the list keeps its old adapter.
        if(noResults.filters.size == 0){
            itemView.findViewById<TextView>(R.id.text_view_adjust_filters_title).visibility = View.GONE
            itemView.findViewById<RecyclerView>(R.id.recycler_view_remove_filters).visibility = View.GONE
        } else {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_remove_filters)
            itemView.findViewById<TextView>(R.id.text_view_adjust_filters_title).visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(itemView.findViewById<RecyclerView>(R.id.recycler_view_remove_filters).context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = RemoveFiltersAdapter(noResults.filters)
            // The pool is kept per holder and is only attached when there are filters to show.
            recyclerView.setRecycledViewPool(viewPool)
        }
    }

    private fun showLoading(){
        itemView.findViewById<TextView>(R.id.text_new_search_value).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.no_results_progress_bar).visibility = View.VISIBLE
    }
}

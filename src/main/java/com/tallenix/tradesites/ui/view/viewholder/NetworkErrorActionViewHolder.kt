/*
 * Shows a single retry-style action for a network error, with a label that swaps for a spinner
 * once it is tapped. The action's own callback does the work, and this holder only changes what is
 * visible.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.NetworkErrorAction

class NetworkErrorActionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(networkErrorAction: NetworkErrorAction){
        itemView.findViewById<TextView>(R.id.text_network_action_value).text = networkErrorAction.title
        // A reused holder may still show the spinner from an earlier tap, so bind resets the label
        // and spinner.
        itemView.findViewById<TextView>(R.id.text_network_action_value).visibility = View.VISIBLE
        itemView.findViewById<ProgressBar>(R.id.network_error_progress_bar).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.button_action).setOnClickListener {
            // The spinner shows before the callback runs, and nothing here hides it again.
            showLoading()
            networkErrorAction.performAction.invoke()
        }
    }

    private fun showLoading() {
        itemView.findViewById<TextView>(R.id.text_network_action_value).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.network_error_progress_bar).visibility = View.VISIBLE
    }
}

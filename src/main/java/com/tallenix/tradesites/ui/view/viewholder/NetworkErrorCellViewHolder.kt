/*
 * Fills a network-error cell with a vertical list of its actions, with each action drawn by
 * NetworkErrorActionViewHolder through NetworkErrorActionsAdapter.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.ui.view.NetworkErrorActionsAdapter

class NetworkErrorCellViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(networkError: NetworkError) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_network_error)
        recyclerView.layoutManager = LinearLayoutManager(itemView.findViewById<RecyclerView>(R.id.recycler_view_network_error).context, RecyclerView.VERTICAL, false)
        // A new adapter is made on each bind, so a rebound cell lists only the new error's
        // actions.
        recyclerView.adapter = NetworkErrorActionsAdapter(networkError.actions)
        recyclerView.setRecycledViewPool(viewPool)
    }
}

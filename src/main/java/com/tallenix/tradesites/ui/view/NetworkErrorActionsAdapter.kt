/*
 * Lists NetworkErrorAction items in a RecyclerView. Each row inflates network_error_action_cell,
 * and NetworkErrorActionViewHolder fills it from the action at that position.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.NetworkErrorAction
import com.tallenix.tradesites.ui.view.viewholder.NetworkErrorActionViewHolder

/**
 * One NetworkErrorActionViewHolder row per action.
 */
class NetworkErrorActionsAdapter(private val actions: MutableList<NetworkErrorAction>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All rows share one layout and holder, so viewType goes unused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.network_error_action_cell, parent, false)
        return NetworkErrorActionViewHolder(view)
    }

    /**
     * The cast holds because this is the only holder type ever created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NetworkErrorActionViewHolder).bind(actions[position])
    }

    override fun getItemCount(): Int {
        return actions.size
    }
}

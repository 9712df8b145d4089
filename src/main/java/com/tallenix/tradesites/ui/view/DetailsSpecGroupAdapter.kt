/*
 * A RecyclerView adapter showing one row per spec as a key and a value. getItemViewType picks a
 * type for each position, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts the holder back by the same type. These three must agree.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.viewholder.DetailSpecCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder

class DetailsSpecGroupAdapter(private val nestedData: List<WebListingSpec>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // View type constants.
    companion object Types {
        const val Spec = 1
        const val Empty = 2
    }

    // Count Of Rows.
    override fun getItemCount(): Int {
        return nestedData.size
    }

    // Bind Data.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast relies on onCreateViewHolder having built a DetailSpecCellViewHolder for the
        // Spec type. A mismatched type would throw ClassCastException.
        if (getItemViewType(position) == Spec) {
            (holder as DetailSpecCellViewHolder).apply {
                bind(nestedData[position].key, nestedData[position].value)
            }
        }else {
            (holder as EmptyCellViewHolder).apply {
                bind()
            }
        }
    }

    // onCreateViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {

        // p1 is the view type. Any value other than Spec, Empty included, gets the empty cell
        // layout.
        return when (p1) {
            Spec -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.details_spec_cell, parent, false)
                DetailSpecCellViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    // Return Type.
    override fun getItemViewType(position: Int): Int {

        return when (nestedData[position]) {
            is WebListingSpec -> Spec
            else -> Empty
        }
    }
}

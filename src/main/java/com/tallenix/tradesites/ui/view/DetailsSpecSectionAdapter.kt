/*
 * A RecyclerView adapter showing one row per spec group, handing each GroupSpecModel whole to
 * DetailSpecGroupViewHolder. The view type from getItemViewType decides both which layout
 * onCreateViewHolder inflates and which holder cast onBindViewHolder makes, so the two must stay
 * paired.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GroupSpecModel
import com.tallenix.tradesites.ui.view.viewholder.DetailSpecGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder

class DetailsSpecSectionAdapter(private val nestedData: List<GroupSpecModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // View type constants.
    companion object Types {
        const val SpecList = 1
        const val Empty = 2
    }

    // Count Of Rows.
    override fun getItemCount(): Int {
        // The row count equals the number of groups, so an empty list shows nothing.
        return nestedData.size
    }

    // Bind Data.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == SpecList) {
            (holder as DetailSpecGroupViewHolder).apply {
                bind(nestedData[position])
            }
        }else {
            (holder as EmptyCellViewHolder).apply {
                bind()
            }
        }
    }

    // onCreateViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {

        // Any type other than SpecList, Empty included, falls to the empty cell layout.
        return when (p1) {
            SpecList -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.details_spec_group_cell, parent, false)
                DetailSpecGroupViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    // Return Type.
    override fun getItemViewType(position: Int): Int {

        // The type is chosen from the element's runtime class, so getItemViewType and
        // onBindViewHolder agree for the same position.
        return when (nestedData[position]) {
            is GroupSpecModel -> SpecList
            else -> Empty
        }
    }
}

/*
 * Lists RemoveFilter items in a RecyclerView, inflating remove_filter_cell for each row and
 * binding it through RemoveFilterViewHolder with the filter at that position.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.RemoveFilter
import com.tallenix.tradesites.ui.view.viewholder.RemoveFilterViewHolder

/**
 * One RemoveFilterViewHolder row per filter.
 */
class RemoveFiltersAdapter(private val filters: MutableList<RemoveFilter>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType is ignored, since every row shares this layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.remove_filter_cell, parent, false)
        return RemoveFilterViewHolder(view)
    }

    /**
     * The cast cannot fail, as onCreateViewHolder returns only RemoveFilterViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RemoveFilterViewHolder).bind(filters[position])
    }

    override fun getItemCount(): Int {
        return filters.size
    }
}

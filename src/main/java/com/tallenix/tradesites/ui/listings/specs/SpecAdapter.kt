/*
 * Shows a mixed list of items in a RecyclerView, with each WebListingSpec drawn as a spec cell and
 * anything else as an empty cell. getItemViewType picks the type from the item's class, and
 * onCreateViewHolder inflates the matching layout for that type. onBindViewHolder then casts the
 * holder back using the same type test, so all three must stay in step or the cast will throw.
 */
package com.tallenix.tradesites.ui.listings.specs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SpecCellViewHolder

class SpecAdapter(private val nestedData: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Grows by one on every spec bind, so a position that is rebound after recycling is counted
     * again.
     */
    private var specCount : Int = 0;

    companion object Types {
        const val Spec: Int = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return nestedData.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on getItemViewType and onCreateViewHolder agreeing on this value.
        if (getItemViewType(position) == Types.Spec) {
            specCount++
            (holder as SpecCellViewHolder).bindSpec(nestedData[position] as WebListingSpec)
        } else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == Types.Spec) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.spec_cell, parent, false)
            SpecCellViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
            EmptyCellViewHolder(view)
        }

    }

    /**
     * Anything that is not a WebListingSpec maps to Empty, and so does a null entry, since null
     * fails the is check.
     */
    override fun getItemViewType(position: Int): Int {
        // At the moment only 2 types
        // If specs this is 1
        return if (nestedData[position] is WebListingSpec) Types.Spec else Types.Empty
    }
}

package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GroupSpecModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.DetailsSpecGroupAdapter

class DetailSpecGroupViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Shows the group title and its specs, without any "Description" spec, in a non-scrolling nested list
    fun bind(detailSpecs: GroupSpecModel) {
        itemView.findViewById<TextView>(R.id.text_view_spec_group_title).text = detailSpecs.groupName
        // Only a group named exactly "General" is edited in place; the cast means removals change
        // the model's own spec list.
        if(detailSpecs.groupName == "General") {
            // If the group is the general specs, remove the "Description" spec row
            removeDescription(detailSpecs.specs as MutableList<WebListingSpec>)
        }
        val detailsSpecGroupAdapter = itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view)
        // Vertical scrolling is turned off so the inner list never competes with the outer list
        // for scroll gestures.
        detailsSpecGroupAdapter.layoutManager = object: LinearLayoutManager(detailsSpecGroupAdapter.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // This filter drops every "Description" entry from what is displayed, in any group and at
        // any position.
        itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).adapter = DetailsSpecGroupAdapter(detailSpecs.specs.filter { it.key != "Description" })
        itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).isNestedScrollingEnabled  = false
    }

    /**
     * Remove the Description spec row; the very last row is not checked
     * @param [specs]
     */
    private fun removeDescription(specs: MutableList<WebListingSpec>) {
        for(i in (specs.count() - 2) downTo 0) {
            if(specs[i].key == "Description") specs.removeAt(i)
        }
    }
}

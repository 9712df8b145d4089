/*
 * Fills one filter-list row either as a faceted option or as the sort-by entry, and sends taps on
 * the row's wrapper to FilterOptionSelectionDelegate. bind shows the option's display name and
 * opens that option's selection dialog. bindSortBy shows a fixed label with the current sort text
 * and opens the sort dialog.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.selection

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

class FacetedOptionSelectionViewHolder(itemView: View, private val filterOptionSelectionDelegate: FilterOptionSelectionDelegate) :
    RecyclerView.ViewHolder(itemView) {


    fun bind(
        facetedOption: WebListingElasticSearchFacetedSearch
    ) {

        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName
        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
            filterOptionSelectionDelegate.showFilterSelectionDialog(
                facetedOption
            )
        }
    }

    fun bindSortBy() {

        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = itemView.context.getString(R.string.sort_by)
        itemView.findViewById<TextView>(R.id.text_view_sort_order).visibility = View.VISIBLE
        // The sort text is read once per bind, so a changed sort shows only after the row is bound
        // again.
        itemView.findViewById<TextView>(R.id.text_view_sort_order).text = filterOptionSelectionDelegate.getSortOption()
        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
            filterOptionSelectionDelegate.showSortByDialog()
        }
    }



    }

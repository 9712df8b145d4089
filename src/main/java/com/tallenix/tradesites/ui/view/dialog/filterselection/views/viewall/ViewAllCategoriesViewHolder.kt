/*
 * Holder for the view-all-categories row; bind shows no data and only attaches a click listener
 * that invokes the view model's onClick.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.views.viewall

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewAllCategoriesViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(viewAllCategoriesViewModel: ViewAllCategoriesViewModel) {

        itemView.setOnClickListener {
            viewAllCategoriesViewModel.onClick.invoke()
        }
    }
}

/*
 * Shows a result count by writing a view model's text into the item's count label.
 */
package com.tallenix.tradesites.ui.view.shared.resultCount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R

class ResultCountViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(resultCountViewModel: ResultCountViewModel){
        // Looks up the label anew on every bind, not cached.
        val resultCount = itemView.findViewById<TextView>(R.id.tv_result_count)
        resultCount.text = resultCountViewModel.resultCount
    }
}

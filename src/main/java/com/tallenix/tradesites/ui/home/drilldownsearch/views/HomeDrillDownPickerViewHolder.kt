/*
 * Binds one drill-down picker row in a RecyclerView. It shows the chosen value's display text, or
 * the input's placeholder when no value is set. Enabled inputs get the selectable background and
 * report taps to the delegate's pickerSelected; disabled inputs get the disabled background.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.views

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput

class HomeDrillDownPickerViewHolder(
        itemView: View, private val context: Context, private val homeDrillDownSearchDelegate: HomeDrillDownSearchDelegate)
    : RecyclerView.ViewHolder(itemView) {

    private lateinit var drillDownInput: DrillDownInput

    /**
     * Rows are recycled, so each branch sets both the background and the click listener. This
     * replaces whatever a previous input left behind.
     */
    fun bind(drillDownInput: DrillDownInput) {
        this.drillDownInput = drillDownInput

        this.itemView.findViewById<TextView>(R.id.text_view_search_picker).text =
                if (drillDownInput.value == null) drillDownInput.placeHolder() else drillDownInput.value!!.displayText

        if (drillDownInput.enabled) {
            this.itemView.background = ContextCompat.getDrawable(context, R.drawable.home_search_option_selection_background)
            this.itemView.setOnClickListener {
                // The lambda captures the input bound in this call, so a tap reports that input.
                homeDrillDownSearchDelegate.pickerSelected(drillDownInput)
            }
        } else {
            this.itemView.background = ContextCompat.getDrawable(context, R.drawable.home_search_option_selection_disabled_background)
            // Disabled pickers swallow clicks.
            this.itemView.setOnClickListener { }
        }
    }
}

/*
 * Renders a drill-down search form as a list of inputs: a text field for part-number entries and a
 * picker for every other input. The adapter starts empty, and updateAdapter replaces its contents
 * and rebinds every row. getItemViewType chooses the type from each input's class,
 * onCreateViewHolder builds the matching holder, giving pickers the context and the delegate from
 * the constructor, and onBindViewHolder binds using the type stored on the holder.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownPartNumberInput
import com.tallenix.tradesites.ui.home.drilldownsearch.views.HomeDrillDownPartNumberViewHolder
import com.tallenix.tradesites.ui.home.drilldownsearch.views.HomeDrillDownPickerViewHolder

class HomeDrillDownSearchAdapter(
    private val homeDrillDownSearchDelegate: HomeDrillDownSearchDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Types {
        const val PICKER = 0
        const val TEXT_FIELD = 1
    }

    /**
     * The adapter's own copy of the inputs; only updateAdapter changes it, and getItemCount reads
     * its size.
     */
    private var drillDownInputList = mutableListOf<DrillDownInput>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType) {
            PICKER -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.home_search_picker_cell, parent, false)
                HomeDrillDownPickerViewHolder(view, parent.context, homeDrillDownSearchDelegate)
            }
            else -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.home_search_part_number_cell, parent, false)
                HomeDrillDownPartNumberViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            // holder.itemViewType is the type recorded when the holder was created, so the
            // part-number cast holds as long as getItemViewType returns TEXT_FIELD only for
            // DrillDownPartNumberInput.
            PICKER -> (holder as HomeDrillDownPickerViewHolder).bind(drillDownInputList[position])
            else -> (holder as HomeDrillDownPartNumberViewHolder).bind(drillDownInputList[position] as DrillDownPartNumberInput)
        }
    }

    override fun getItemCount(): Int {
        return drillDownInputList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any input that is not a DrillDownPartNumberInput falls through to PICKER, which is 0.
        return when(drillDownInputList[position]) {
            is DrillDownPartNumberInput -> TEXT_FIELD
            else -> PICKER
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to inputList itself are
     * not seen; an empty list clears the form, and notifyDataSetChanged rebinds every row.
     */
    fun updateAdapter(inputList: List<DrillDownInput>) {
        drillDownInputList.clear()
        drillDownInputList.addAll(inputList)
        notifyDataSetChanged()
    }
}

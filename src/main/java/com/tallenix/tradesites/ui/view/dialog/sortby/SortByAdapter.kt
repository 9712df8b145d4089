/*
 * Shows sort options in a RecyclerView, keeps one of them selected and narrows the visible rows
 * with a text filter. update builds view models from title and id pairs and stores the same list
 * as both the shown and master lists. filter then rebuilds the shown list from the master list.
 * Because both lists hold the same model objects, a selection flag set through either list is
 * visible in the other.
 */
package com.tallenix.tradesites.ui.view.dialog.sortby

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.dialog.sortby.views.sortoption.SortOptionViewHolder
import com.tallenix.tradesites.ui.view.dialog.sortby.views.sortoption.SortOptionViewModel

class SortByAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows currently shown; after filter this holds a subset of masterSortOptions.
     */
    var sortOptions: List<SortOptionViewModel> = emptyList()
    /**
     * Full option list from the last update, used as the filter source and for reading the
     * selection.
     */
    private var masterSortOptions: List<SortOptionViewModel> = emptyList()
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Resolved once and handed to every view holder this adapter creates.
     */
    private val selectedColor = ContextCompat.getColor(context, R.color.fog_grey)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SortOptionViewHolder(inflater.inflate(R.layout.filter_selection_list_item, parent, false), selectedColor)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sortOption = sortOptions[position]
        (holder as SortOptionViewHolder).bind(sortOption.title, sortOption.isSelected) {
            // The click captures this option's sortId, so a tap selects it by id rather than by
            // position.
            sortOptionSelected(sortOption.sortId)
        }
    }

    override fun getItemCount(): Int = sortOptions.size

    fun update(sortOptionPairs: List<Pair<String, Int>>,
               selectedValue: Int) {
        val sortOptions = mutableListOf<SortOptionViewModel>()
        sortOptionPairs.forEach { sortOptionPair ->
            sortOptions.add(
                SortOptionViewModel(sortOptionPair.first,
                    sortOptionPair.second,
                    sortOptionPair.second == selectedValue)
            )
        }
        this.sortOptions = sortOptions
        masterSortOptions = sortOptions
        notifyDataSetChanged()
    }

    fun selectedSortId(): Int? {
        val selectedItemIndex = masterSortOptions.indexOfFirst {
            it.isSelected
        }
        // Returns null when nothing is selected, for example before any update or when
        // selectedValue matched no pair.
        return if (selectedItemIndex >= 0) masterSortOptions[selectedItemIndex].sortId else null
    }

    fun filter(filter: String) {
        val filteredSortOptions = mutableListOf<SortOptionViewModel>()

        masterSortOptions.forEach {
            // Case-insensitive substring match; an empty filter matches every title and restores
            // the full list.
            if (it.title.contains(filter, true)) {
                filteredSortOptions.add(it)
            }
        }

        sortOptions = filteredSortOptions
        notifyDataSetChanged()
    }

    private fun sortOptionSelected(sortId: Int) {
        var listIndex = sortOptions.indexOfFirst {
            it.isSelected
        }
        var masterListIndex = masterSortOptions.indexOfFirst {
            it.isSelected
        }

        // The old selection is cleared in both lists before the new one is marked, so a single
        // selection is kept.
        if (listIndex >= 0)
            sortOptions[listIndex].isSelected = false

        if (masterListIndex >= 0)
            masterSortOptions[masterListIndex].isSelected = false

        listIndex = sortOptions.indexOfFirst {
            it.sortId == sortId
        }

        // The tapped row came from the shown list, so its id is found there.
        sortOptions[listIndex].isSelected = true

        masterListIndex = masterSortOptions.indexOfFirst {
            it.sortId == sortId
        }

        masterSortOptions[masterListIndex].isSelected = true
        notifyDataSetChanged()
    }
}

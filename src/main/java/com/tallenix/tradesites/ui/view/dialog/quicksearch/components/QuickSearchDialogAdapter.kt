/*
 * Backs the quick-search dialog's list with one mixed list that holds autocomplete terms and, at
 * times, a loading marker string. Each item's runtime type picks its view type, and the view type
 * picks the layout and holder; only term rows get bound. Callers use loading() to show a spinner
 * row and update() to replace the whole list with fresh terms, which also removes the spinner.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm
import com.tallenix.tradesites.ui.view.dialog.quicksearch.views.AutocompleteTermDelegate
import com.tallenix.tradesites.ui.view.dialog.quicksearch.views.AutocompleteTermViewHolder
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder

class QuickSearchDialogAdapter(context: Context, private val autocompleteTermDelegate: AutocompleteTermDelegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds TradeSiteAutocompleteTerm entries plus at most one loadingToken; any entry that is not
     * a term is shown as the activity indicator.
     */
    private val recyclerViewItems = mutableListOf<Any>()
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Only its being a non-term value matters for the view type; contains() finds it by equality,
     * so loading() never adds a second copy.
     */
    private val loadingToken: String = "LoadingToken"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // The view type comes from getItemViewType, so a term position always gets an
            // AutocompleteTermViewHolder here.
            AutocompleteTerm -> {
                val view = inflater.inflate(R.layout.simple_list_item, parent, false)
                AutocompleteTermViewHolder(view, autocompleteTermDelegate)
            }
            else -> {
                val view = inflater.inflate(R.layout.activity_indicator_list_cell, parent, false)
                ActivityIndicatorCellViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Indicator rows need no binding. A term holder is only created for a term position, so
        // the cast matches the item.
        when (holder) {
            is AutocompleteTermViewHolder -> holder.bind(recyclerViewItems[position] as TradeSiteAutocompleteTerm)
        }
    }

    override fun getItemCount(): Int {
        return recyclerViewItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return when(recyclerViewItems[position]) {
            is TradeSiteAutocompleteTerm -> AutocompleteTerm
            else -> ActivityIndicator
        }
    }

    companion object Types {
        const val ActivityIndicator     = 0
        const val AutocompleteTerm      = 1
    }

    fun loading() {

        // This check keeps the spinner to a single row when loading() is called repeatedly.
        if (recyclerViewItems.contains(loadingToken)) {
            return
        }

        // Index 0 puts the spinner above any terms still shown from the previous update.
        recyclerViewItems.add(0, loadingToken)

        this.notifyDataSetChanged()
    }

    fun update(autocompleteTerms: List<TradeSiteAutocompleteTerm>) {

        // Clearing first also drops the loading marker, so new results end the spinner; an empty
        // list leaves the dialog blank.
        recyclerViewItems.clear()
        recyclerViewItems.addAll(autocompleteTerms)

        this.notifyDataSetChanged()
    }
}

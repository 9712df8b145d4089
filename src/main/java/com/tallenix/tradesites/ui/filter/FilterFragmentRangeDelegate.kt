/*
 * Handles range-filter callbacks: a valid range becomes one facet on the view model, an invalid
 * one shows an error dialog, and a focused field's position is kept for later scrolling.
 */
package com.tallenix.tradesites.ui.filter

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.filter.facetedoption.range.FilterRangeDelegate
import com.tallenix.tradesites.ui.view.MessageDialog

class FilterFragmentRangeDelegate (
    private val fragment: FilterFragment
) : FilterRangeDelegate {

    override fun apply(searchCriterion: WebListingElasticSearchCriterion) {
        fragment.viewModel.addFacets(listOf(searchCriterion))
    }

    override fun invalidRange() {
        // The dialog is built on the UI thread and only while the fragment still has an activity
        // and context.
        fragment.activity?.runOnUiThread {
            fragment.context?.let {
                MessageDialog(
                    it,
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.invalid_search_range)).show()
            }
        }
    }

    override fun editFieldFocused(position: Int) {
        fragment.scrollToPosition = position
    }

}

/*
 * Handles listings errors for the list fragment; only LOCATION errors are acted on, and every
 * other value is ignored.
 */
package com.tallenix.tradesites.ui.listings

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.ui.listings.error.IErrorHandler
import com.tallenix.tradesites.ui.listings.error.ListingsError
import com.tallenix.tradesites.ui.view.MessageDialog

class ListingsErrorHandler (private val fragment: ListFragment) : IErrorHandler {

    override fun onError(listingsError: ListingsError) {
        when (listingsError) {
            // For a location error, on the UI thread the sort falls back to best match, the list
            // reloads, and a dialog explains that sorting by distance is unavailable.
            ListingsError.LOCATION -> fragment.activity?.runOnUiThread {
                fragment.viewModel.sortOrder = SortValues.BEST_MATCH.sortId
                fragment.refresh()
                fragment.context?.let {
                    MessageDialog(
                        it,
                        fragment.getString(R.string.error),
                        fragment.getString(R.string.sort_by_distance_unavailable)
                    )
                }?.show()
            }
            else -> { }
        }
    }
}

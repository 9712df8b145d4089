/*
 * Mirrors the filter page's load state onto the filter fragment's views. On success it removes the
 * hide_content cover, refreshes applied facets and faceted options, ends loading and reveals the
 * apply button and quick search. A loading state only switches the fragment into loading. Any
 * other state is handled on the UI thread: the options adapter shows an error with a retry action,
 * the search, applied-filter, progress and apply views are hidden, and the window's not-touchable
 * flag is cleared.
 */
package com.tallenix.tradesites.ui.filter

import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListPageModel
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NetworkErrorAction
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity

class FilterFragmentObserver (
    private val fragment: FilterFragment
) : Observer<StatefulResource<TradeSiteFacetedOptionListPageModel>> {

    override fun onChanged(resource: StatefulResource<TradeSiteFacetedOptionListPageModel>) {

        when (resource.state) {
            StatefulResource.State.SUCCESS -> {

                // The cover is changed only while visible, so after the first result it stays gone
                // and later successes leave it untouched.
                if (fragment.requireView().findViewById<LinearLayout>(R.id.hide_content).visibility == View.VISIBLE)
                {
                    fragment.requireView().findViewById<LinearLayout>(R.id.hide_content).visibility = View.GONE
                }

                fragment.updateAppliedFacets()

                fragment.updateFacetedOptions()
                fragment.isLoading(false)
                fragment.requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.quick_search_wrapper).visibility =
                    View.VISIBLE
                fragment.updateFilterSelectionDialog()
            }
            StatefulResource.State.LOADING -> {
                fragment.isLoading(true)
            }
            else -> fragment.activity?.runOnUiThread {

                if (fragment.requireView().findViewById<LinearLayout>(R.id.hide_content).visibility == View.VISIBLE)
                {
                    fragment.requireView().findViewById<LinearLayout>(R.id.hide_content).visibility = View.GONE
                }

                // The single RETRY action asks the view model to refresh the page, so a fresh
                // request can drive this observer back through loading to success.
                fragment.facetedOptionsAdapter.failed(
                    NetworkError(
                        mutableListOf(
                            NetworkErrorAction("RETRY") {
                                fragment.viewModel.refreshPage()
                            }
                        )
                    )
                )
                fragment.requireView().findViewById<LinearLayout>(R.id.quick_search_wrapper).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.applied_filters_wrapper).visibility = View.GONE
                fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).isSelected = false
                fragment.requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).visibility = View.GONE
                // Clearing the not-touchable flag after the views are reset lets the user reach
                // the retry action even though loading ended without a result.
                fragment.updateFilterSelectionDialog()
                (fragment.activity as MainActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }
}

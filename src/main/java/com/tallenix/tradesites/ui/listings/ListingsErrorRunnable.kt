/*
 * Switches the list fragment into its network error state. It whitens the layout background and
 * replaces the adapter's list with a single error entry offering two actions. It also stops and
 * disables pull to refresh while keeping the filter button usable. It must run while the fragment
 * has a view, since requireView throws otherwise.
 */
package com.tallenix.tradesites.ui.listings

import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NetworkErrorAction

class ListingsErrorRunnable (private val fragment: ListFragment) : Runnable {

    override fun run() {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.list_fragment_layout).setBackgroundColor(fragment.resources.getColor(R.color.white))

        val errorModelsList: MutableList<NetworkError> = ArrayList()
        errorModelsList.add(
            NetworkError(
                mutableListOf(
                    NetworkErrorAction("START A NEW SEARCH") {
                        // Clearing the selected facets before the reload makes the new search
                        // start unfiltered.
                        fragment.viewModel.facetedItemsList = emptyList()
                        fragment.viewModel.requestFirstPage()
                        fragment.firebaseEventHelper.logActionWithEvent(
                            FirebaseEventHelper.EventType.ListingsErrorAction,
                            "Start a New Search"
                        )
                        fragment.firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.ListingsList)
                    },
                    NetworkErrorAction("RETRY") {
                        fragment.viewModel.requestFirstPage()
                        fragment.firebaseEventHelper.logActionWithEvent(
                            FirebaseEventHelper.EventType.ListingsErrorAction,
                            "Retry"
                        )
                    }
                )
            )
        )
        // The error entry replaces whatever listings were shown.
        fragment.adapter.updateRecyclerViewList(errorModelsList)

        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
        // Disabling the swipe container blocks the refresh gesture, so recovery goes through the
        // error actions.
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
        fragment.requireView().findViewById<RelativeLayout>(R.id.button_filter).isEnabled = true
    }
}

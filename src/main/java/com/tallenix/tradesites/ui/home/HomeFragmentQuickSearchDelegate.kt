/*
 * Opens the home screen's quick search dialog and turns what the user submits into an action on
 * HomeFragment. openQuickSearch builds the dialog, a fragment-scoped view model and an inline
 * delegate, then shows the dialog prefilled with the controller's current keyword. When a term is
 * submitted, the delegate updates the fragment's keyword controller, asks it for QuickFind values,
 * and either runs a normal quick search, opens a listing URL in a browser or jumps to a listing.
 * Every submission ends by clearing both the controller and the view model.
 */
package com.tallenix.tradesites.ui.home

import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm
import com.tallenix.tradesites.ui.home.quicksearch.delegate.HomeQuickSearchDelegate
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialog
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogDelegate
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchExtensions

class HomeFragmentQuickSearchDelegate(
    private val homeFragment: HomeFragment
) : HomeQuickSearchDelegate {

    override fun openQuickSearch() {
        homeFragment.firebaseEventHelper.quickSearchOpen()
        val dialog = QuickSearchDialog()
        // Scoped to the fragment, so the dialog's state lives in one view model instance across
        // openings.
        val viewModel by homeFragment.viewModels<QuickSearchDialogViewModelImpl>(factoryProducer = { homeFragment.factory })
        viewModel.getResString = homeFragment::getResString
        val delegate: QuickSearchDialogDelegate = object : QuickSearchDialogDelegate {
            override fun searchTerm(
                keyword: String,
                autocompleteTerm: TradeSiteAutocompleteTerm?
            ) {
                homeFragment.firebaseEventHelper.logHomePageAction("Quick Search")
                homeFragment.firebaseEventHelper.quickSearch(
                    homeFragment.quickSearchKeywordController.term?.termType ?: ""
                )
                // The controller must hold the new keyword and autocomplete term before its
                // QuickFind values are read below.
                homeFragment.quickSearchKeywordController.update(keyword, autocompleteTerm)
                // getTermValues is reached through the QuickSearchExtensions scope; null means the
                // term is not a direct hit, so a regular quick search runs.
                val term = with(QuickSearchExtensions) { homeFragment.quickSearchKeywordController.getTermValues("QuickFind") }
                if (term == null) {
                    homeFragment.quickSearch()
                } else {
                    // Keys other than ListingDetailURL and ListingID are ignored here, but the
                    // term is still cleared afterwards.
                    when (term.key) {
                        "ListingDetailURL" -> {
                            // open a link in an external browser
                            homeFragment.openBrowser(term.value)

                        }

                        "ListingID" -> {
                            homeFragment.quickFind(term)
                        }
                        else -> {
                            // nothing
                        }
                    }
                }
                // Runs after every branch, so nothing submitted stays in the controller or view
                // model.
                clearTerm()
            }

            override fun applySearchField(keyword: String) {
                // A typed keyword has no autocomplete term; searchTerm itself never closes the
                // dialog, so it is dismissed here.
                searchTerm(keyword, null)
                dialog.dismiss()
            }

            override fun clearTerm() {
                homeFragment.quickSearchKeywordController.clear()
                viewModel.clear()
            }
        }

        // Without an activity the dialog is never shown, though the delegate and view model were
        // already built.
        val fragmentManager = homeFragment.activity?.supportFragmentManager ?: return
        dialog.setAndShow(
            keyword = homeFragment.quickSearchKeywordController.keyword,
            keyboardAction = EditorInfo.IME_ACTION_SEARCH,
            viewModel = viewModel,
            delegate = delegate,
            fragmentManager = fragmentManager
        )
    }

}

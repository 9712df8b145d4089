/*
 * Handles the home screen's drill-down search actions for HomeFragment: pickerSelected opens a
 * selection dialog for one input, and search turns the chosen inputs into listing filters and
 * moves on. Both methods read the fragment's segment controller and cast the host activity to
 * MainActivity for its site name, so they need the fragment attached to a MainActivity. The dialog
 * gets a delegate the fragment builds from this object. search either goes to the parts screen or
 * stores navigation arguments and opens the listing list, then reports the search to the app
 * review service.
 */
package com.tallenix.tradesites.ui.home

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.serializable.SerializableListingsPageFirstAction
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownSearchTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownType
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDialog
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModelImpl

class HomeFragmentDrillDownSearchDelegate(
    internal val homeFragment: HomeFragment
) : HomeDrillDownSearchDelegate {

    override fun pickerSelected(drillDownInput: DrillDownInput) {
        // The view model is scoped to the fragment, so repeated pickers share one instance; the
        // lazy delegate is created here on first access at the next line.
        val viewModel by homeFragment.viewModels<DrillDownSelectionViewModelImpl>(factoryProducer = { homeFragment.factory })
        viewModel.getResString = homeFragment::getResString
        val delegate = homeFragment.drillDownSelectionDelegateFor(this, drillDownInput)
        // Returns before anything is shown when the fragment has no activity; the view model and
        // delegate made above stay unused.
        val fragmentManager = homeFragment.activity?.supportFragmentManager ?: return
        // Falls back to START when the input is not a DrillDownSearchTypeInput or carries no parts
        // search type.
        val searchType = (drillDownInput as? DrillDownSearchTypeInput)?.partsSearchType
            ?: TradeSiteFacetedOptionPartsContext.SearchType.START

        val siteName = (homeFragment.activity as MainActivity).siteName
        // Limits the dialog's scope by the selected segment on the TRUCK site only: segment one
        // gives the Trucks base category, segment two gives Trailers, and any other site or
        // segment gives an empty list.
        val categoryIds: List<Int> =
            when {
                siteName == SiteNames.TRUCK && homeFragment.homeSearchSegmentController.segmentOneSelected() -> {
                    listOf(BaseCategoryHelper.BaseCategory.Trucks.value)
                }
                siteName == SiteNames.TRUCK && homeFragment.homeSearchSegmentController.segmentTwoSelected() -> {
                    listOf(BaseCategoryHelper.BaseCategory.Trailers.value)
                }
                else -> {
                    emptyList()
                }
            }

        val dialog = DrillDownSelectionDialog()
        // Only an EQUIPMENT input shows equipment options and only a SEARCH_TYPE input shows
        // search type options; filter shortcuts are off while the attachments segment is selected.
        dialog.setAndShow(
            isSearchingAttachment = drillDownInput.searchingAttachment,
            isSearchingAuctionResults = drillDownInput.searchingAuctionResults,
            showEquipmentOptions = drillDownInput.drillDownType == DrillDownType.EQUIPMENT,
            showSearchTypeOptions = drillDownInput.drillDownType == DrillDownType.SEARCH_TYPE,
            filterShortcutsEnabled = !homeFragment.homeSearchSegmentController.attachmentsSegmentSelected(),
            currentScopeCategoryIDs = categoryIds,
            drillDownSearchField = drillDownInput.searchField,
            viewModel = viewModel,
            delegate = delegate,
            fragmentManager = fragmentManager,
            partsSearchType = searchType
        )

    }

    /**
     * Reads only the first element of drillDownInputList, so callers must pass at least one input.
     */
    override fun search(drillDownInputList: List<DrillDownInput>, auctionResults: Boolean) {
        val filters: MutableList<WebListingElasticSearchCriterion>
        // The parts segment skips filter building entirely and hands the segment's pair of values
        // to the parts screen.
        if (homeFragment.homeSearchSegmentController.partsSegmentSelected()) {
            val segmentValues = homeFragment.homeSearchSegmentController.partsSegmentValues()
            homeFragment.navigateToParts(segmentValues.first, segmentValues.second)
        } else {
            filters = ArrayList()
            val siteName = (homeFragment.activity as MainActivity).siteName
            // The fixed category filter is added only on the TRUCK site, when the first input has
            // no value and segment two is selected.
            if (siteName == SiteNames.TRUCK && drillDownInputList[0].value == null) {
                if (homeFragment.homeSearchSegmentController.segmentTwoSelected()) {
                    filters.add(
                        WebListingElasticSearchCriterion().also {
                            it.name = "Category"
                            it.values = listOf("880", "881")
                        }
                    )
                }
            }
            // Appended after the category filter, so the list order is category, then segment
            // filters, then the listing type.
            filters.addAll(drillDownInputList[0].currentSegmentFilters(true))
            // Auction results add a ListingType filter for the listing page to apply.
            if (auctionResults) {
                filters.add(
                    WebListingElasticSearchCriterion().also {
                        it.name = "ListingType"
                        it.values = listOf("Auction Results")

                    }
                )
            }

            // Arguments are stored before navigating so the list screen can read them; the base
            // category is always 0, and a missing first action becomes an empty lambda.
            NavigationArgumentsFactory.setNavigationArguments(
                mapOf(
                    NavigationArgumentsFactory.ListArgumentKeys.BaseCategoryId.key to 0,
                    NavigationArgumentsFactory.ListArgumentKeys.IsSearchingAttachment.key to drillDownInputList[0].searchingAttachment,
                    NavigationArgumentsFactory.ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                        filters
                    ),
                    NavigationArgumentsFactory.ListArgumentKeys.FirstAction.key to SerializableListingsPageFirstAction(homeFragment.listingsPageFirstAction ?: {})
                )
            )
            // navigate
            homeFragment.findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
        }

        // App Review
        (homeFragment.activity)?.let { homeFragment.appReviewService.performedDrillDownSearch(it) }
    }
}

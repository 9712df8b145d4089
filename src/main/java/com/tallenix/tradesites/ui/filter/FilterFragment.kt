/*
 * Edits the facets and sort order of a listings or parts search. The view model loads faceted
 * options from the arguments read in onViewCreated. FilterFragmentObserver watches its page model
 * and calls back into the methods in the observer region below to redraw the options, the applied
 * facets, the loading state and the open selection dialog. Option rows, applied facets, next
 * actions and the quick search dialog all report changes through viewModel.addFacets,
 * removeAppliedFacet or refreshPage. Apply and quick find both store their arguments in
 * NavigationArgumentsFactory before navigating.
 */
package com.tallenix.tradesites.ui.filter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.serializable.SerializableAppliedFacets
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.ListArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.PartsListArgumentKeys
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getBaseCategoryIdNavigationArgument
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getCurrentFilterNavigationArgument
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getFilteringPartsNavigationArgument
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getIsOtherStock
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getIsSearchingAttachmentNavigationArgument
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getPartsSearchType
import com.tallenix.tradesites.ui.filter.FilterFragmentHelper.getSortIdNavigationArgument
import com.tallenix.tradesites.ui.filter.adapters.AppliedFacetsAdapter
import com.tallenix.tradesites.ui.filter.adapters.FacetedOptionsAdapter
import com.tallenix.tradesites.ui.filter.facetedoption.partnumber.FacetedOptionPartNumberDelegate
import com.tallenix.tradesites.ui.filter.facetedoption.textfield.FacetedOptionTextFieldDelegate
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.AppliedFacetDelegate
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionDialog
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialog
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogDelegate
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchExtensions.getNavigationArguments
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchExtensions.getTermValues
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchKeywordController
import com.tallenix.tradesites.ui.view.shared.nextaction.NextActionViewModel
import javax.inject.Inject

/**
 * Facets and sort order of a listings or parts search. Apply opens the results with the chosen
 * criteria.
 */
class FilterFragment : BaseFragment(), FacetedOptionTextFieldDelegate, FacetedOptionPartNumberDelegate,
    AppliedFacetDelegate {

    /**
     * Injected field; applyFilters reports each Apply to it before navigating.
     */
    @Inject
    lateinit var appReviewService: AppReviewService

    /**
     * Created lazily on first access from BaseFragment's factory and scoped to this fragment. It
     * is typed as the interface, so the fragment uses only what FilterFragmentViewModel declares.
     */
    val viewModel: FilterFragmentViewModel by viewModels<FilterFragmentViewModelImpl> { factory }

    /**
     * Created only on the first onViewCreated. A later view of the same fragment instance
     * reattaches this adapter, together with the rows it already holds.
     */
    lateinit var facetedOptionsAdapter: FacetedOptionsAdapter
    private lateinit var appliedFacetsAdapter: AppliedFacetsAdapter

    /**
     * The open option dialog, kept so a next action can reload it once the new facets arrive.
     */
    var filterSelectionDialog: FilterSelectionDialog? = null
    /**
     * Name of the facet a next action asked for. updateFilterSelectionDialog uses it once and
     * resets it to empty, and empty means nothing is pending.
     */
    private var nextFacetToFind = ""

    /**
     * Read from the arguments. Together with baseCategoryId it narrows the search scope, and it is
     * passed on to the results.
     */
    var isOtherStock = false
    /**
     * Null until the arguments are read; Apply sends 0 while it is still null.
     */
    private var baseCategoryId: Int? = null

    /**
     * Adapter position of the last focused entry field, scrolled to when the keyboard opens.
     */
    var scrollToPosition = RecyclerView.NO_POSITION
    /**
     * Last keyboard state seen, so that setKeyboardOpen acts only on a change.
     */
    private var keyboardOpen = false
    /**
     * Kept so that onDestroyView can remove it from the view tree observer. A new listener is
     * added for each new view.
     */
    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null

    /**
     * Holds the quick search keyword and the chosen autocomplete term between the dialog's
     * callbacks. It is cleared after each search.
     */
    private val quickSearchKeywordController = QuickSearchKeywordController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    /**
     * Arguments are read and the first request is made only once, so returning from the results
     * keeps the facets chosen here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!navigationArgumentsInitialized()) {
            // Takes the arguments the previous screen stored in NavigationArgumentsFactory; the
            // helper extensions below read each value out of them.
            navigationArguments = NavigationArgumentsFactory.getNavigationArguments()
            isOtherStock = navigationArguments.getIsOtherStock()
            baseCategoryId = navigationArguments.getBaseCategoryIdNavigationArgument()
            // Both are read by the first request, so they are set before initialize.
            viewModel.filteringParts = navigationArguments.getFilteringPartsNavigationArgument()
            viewModel.partsSearchType = navigationArguments.getPartsSearchType()
            // Gives the view model a way to look up string resources through this fragment.
            viewModel.getResString = { resId: Int -> getResString(resId) }

            // The two small delegate classes take option selections and range edits. This fragment
            // is passed twice, once for each remaining delegate interface it implements.
            facetedOptionsAdapter = FacetedOptionsAdapter(
                requireContext(),
                viewModel.filteringParts,
                FilterFragmentOptionSelectionDelegate(this),
                FilterFragmentRangeDelegate(this),
                this,
                this,
                viewModel.partsSearchType
            )
            // A tap that removes an applied facet comes back to removeAppliedFacet on this
            // fragment.
            appliedFacetsAdapter = AppliedFacetsAdapter().apply { appliedFacetDelegate = this@FilterFragment }

            // Scope categories come from currentScopeCategoryIDs, so baseCategoryId and
            // isOtherStock must be set above first. The trailing lambda maps an environment to its
            // domain string; for example, STG gives the stg_domain resource.
            viewModel.initialize(
                currentScopeCategoryIDs(),
                navigationArguments.getCurrentFilterNavigationArgument(),
                navigationArguments.getIsSearchingAttachmentNavigationArgument(),
                navigationArguments.getSortIdNavigationArgument()
            ) { environment -> getResString(domainResource(environment)) }
        }
        // Runs on every view creation, because each view is new even when the adapters are reused.
        setupFilterFragmentViews(view)
        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed, so a returning view does not register twice.
        viewModel.tradeSiteFacetedOptionListPageModel.observe(viewLifecycleOwner, FilterFragmentObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not once per fragment, so returning from the results counts as
        // another view.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.FilterSort)
    }

    override fun onDestroyView() {
        // Removing the listener stops it from calling back into a fragment whose view is gone.
        keyboardVisibilityListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardVisibilityListener = null
        // A request still running when the view goes would otherwise leave the window untouchable.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    private fun setupFilterFragmentViews(view: View) {
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = facetedOptionsAdapter
        }
        // Applied facets scroll horizontally in a single row.
        view.findViewById<RecyclerView>(R.id.recycler_view_applied_facets).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = appliedFacetsAdapter
        }
        view.findViewById<TextView>(R.id.text_view_clear_all).setOnClickListener { viewModel.clearAll() }
        view.findViewById<LinearLayout>(R.id.quick_search_wrapper).setOnClickListener { openQuickSearch() }
        view.findViewById<RelativeLayout>(R.id.apply_filters_button).setOnClickListener { applyFilters() }

        // The cast requires the layout's root to be a ConstraintLayout. The listener is registered
        // on the view tree, so it hears each layout pass.
        keyboardVisibilityListener = KeyboardVisibilityListener(view as ConstraintLayout, this).also {
            view.viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    //region Called by the observer and the delegates
    fun updateAppliedFacets() {
        // Read once and used both for the adapter and for the empty check, so the list and the
        // wrapper's visibility always agree.
        val appliedFacets = viewModel.appliedFacets()
        appliedFacetsAdapter.updateRecyclerViewList(appliedFacets)
        // With no applied facets the whole wrapper is GONE and takes no space.
        requireView().findViewById<RelativeLayout>(R.id.applied_filters_wrapper).visibility =
            if (appliedFacets.isEmpty()) View.GONE else View.VISIBLE
        // The quick search label follows the view model's keyword and is refreshed here along with
        // the facets.
        updateQuickSearchText()
    }

    fun updateFacetedOptions() {
        // Set before the list is replaced, so the adapter already holds the current search type
        // when the new rows arrive.
        facetedOptionsAdapter.partsSearchType = viewModel.partsSearchType
        facetedOptionsAdapter.updateRecyclerViewList(viewModel.facetedOptions(), viewModel.appliedFacets())
    }

    /**
     * Blocks touches while a request runs; the observer clears the flag again on failure.
     */
    fun isLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
            if (loading) View.VISIBLE else View.GONE
        // Apply is disabled too, so the filter cannot be sent while a request is changing it.
        requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).isEnabled = !loading
        // Cast to MainActivity; any other host activity would throw here.
        val window = (activity as MainActivity).window
        if (loading) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, not only this fragment,
            // until it is cleared below or in onDestroyView.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * After a next action the open dialog shows the options of the next facet.
     */
    fun updateFilterSelectionDialog() {
        // Nothing pending means no next action was chosen, so the dialog is left as it is.
        if (nextFacetToFind.isEmpty()) return
        // Moves the dialog to the next facet, passing the facets now applied and that facet's own
        // next actions. For example, Manufacturer brings its Model action with it.
        filterSelectionDialog?.updateContent(
            nextFacetToFind,
            viewModel.appliedFacets(),
            nextActionsList(nextFacetToFind, viewModel.searchingAttachment())
        )
        // Reset so that a later page update without a next action leaves the dialog alone.
        nextFacetToFind = ""
    }

    /**
     * Category leads on to Manufacturer, and Manufacturer to Model (attachments have no models).
     */
    fun nextActionsList(facetName: String, isSearchingAttachment: Boolean): List<NextActionViewModel<WebListingElasticSearchCriterion>> {
        // Examples: Category gives Manufacturer, and Manufacturer gives Model for equipment but
        // nothing for attachments. Any other facet returns an empty list early.
        val nextFacet = when {
            facetName == "Category" -> "Manufacturer"
            facetName == "Manufacturer" && !isSearchingAttachment -> "Model"
            else -> return listOf()
        }
        // The label is built from the next facet, for example SELECT A MANUFACTURER. The callback
        // receives the criteria to add.
        return listOf(NextActionViewModel<WebListingElasticSearchCriterion>("SELECT A ${nextFacet.uppercase()}") { appliedFilters ->
            firebaseEventHelper.filterNextAction(nextFacet)
            // Recorded before addFacets, so the dialog can be moved on once the resulting page
            // update reaches updateFilterSelectionDialog.
            nextFacetToFind = nextFacet
            filterSelectionDialog?.filterShortcutApplied(nextFacet)
            viewModel.addFacets(appliedFilters)
        })
    }

    /**
     * Other-stock searches stay within their base category.
     */
    fun currentScopeCategoryIDs(): List<Int> =
        baseCategoryId?.takeIf { isOtherStock && it != 0 }?.let { listOf(it) } ?: listOf()

    /**
     * Called with each keyboard state the listener sees. Only an opening with a remembered field
     * position leads to a scroll.
     */
    fun setKeyboardOpen(isOpen: Boolean) {
        // Repeated reports of the same state are ignored, so one opening scrolls only once.
        if (isOpen == keyboardOpen) return
        keyboardOpen = isOpen
        if (!isOpen || scrollToPosition == RecyclerView.NO_POSITION) return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // findViewByPosition returns null when that row is not laid out, and then no scroll
        // happens.
        recyclerView.layoutManager?.findViewByPosition(scrollToPosition)?.let {
            // The target is the list's own y plus the row's y within the list; for example, 200 +
            // 340 gives 540. Posting defers the scroll until the current layout work has run.
            requireView().findViewById<NestedScrollView>(R.id.filter_nested_scroll_view)
                .post(ScrollToPositionRunnable(recyclerView.y + it.y, this))
        }
    }
    //endregion

    //region FacetedOptionTextFieldDelegate, FacetedOptionPartNumberDelegate, AppliedFacetDelegate
    override fun editFieldFocused(position: Int) {
        // Only remembered here; the scroll happens later, when the keyboard opens.
        scrollToPosition = position
    }

    /**
     * Returns the first value of the current filter criterion with that name. It is null when no
     * such criterion is set or when the criterion has no values.
     */
    override fun getAppliedValue(fieldName: String): String? =
        viewModel.currentFilter().find { it.name == fieldName }?.values?.firstOrNull()

    override fun applyValue(searchCriterion: WebListingElasticSearchCriterion) {
        // Wrapped as a one-item list because addFacets takes a batch.
        viewModel.addFacets(listOf(searchCriterion))
    }

    override fun partNumberSearched(searchCriterion: WebListingElasticSearchCriterion) {
        // Same path as applyValue: a part number search becomes one more facet.
        viewModel.addFacets(listOf(searchCriterion))
    }

    override fun partSearchTypeToggled(searchType: TradeSiteFacetedOptionPartsContext.SearchType) {
        // Stored before refreshPage is called, so anything refreshPage reads sees the new type.
        viewModel.partsSearchType = searchType
        viewModel.refreshPage()
    }

    override fun removeAppliedFacet(facetedItem: AppliedFacet) {
        viewModel.removeAppliedFacet(facetedItem)
    }
    //endregion

    private fun applyFilters() {
        // Each Apply counts as a filter-sort search for the app review service, which is given the
        // current activity.
        appReviewService.performedFilterSortSearch(requireActivity())
        // toList builds a new list for the serializable wrapper, so criteria added or removed here
        // afterwards leave what the results receive as it is.
        val currentFilter = SerializableWebListingElasticSearchCriterion(viewModel.currentFilter().toList())
        // Parts searches send only the filter and the search type. Listing searches also send the
        // base category (0 when unknown), the attachment and other-stock flags, the sort order and
        // the applied facets.
        NavigationArgumentsFactory.setNavigationArguments(
            if (viewModel.filteringParts) {
                mapOf(
                    PartsListArgumentKeys.CurrentFilter.key to currentFilter,
                    PartsListArgumentKeys.SearchType.key to viewModel.partsSearchType
                )
            } else {
                mapOf(
                    ListArgumentKeys.BaseCategoryId.key to (baseCategoryId ?: 0),
                    ListArgumentKeys.IsSearchingAttachment.key to viewModel.searchingAttachment(),
                    ListArgumentKeys.IsOtherStock.key to isOtherStock,
                    ListArgumentKeys.SortId.key to viewModel.sortOrder,
                    ListArgumentKeys.FacetedItems.key to currentFilter,
                    ListArgumentKeys.AppliedFacets.key to SerializableAppliedFacets(viewModel.appliedFacets())
                )
            }
        )
        findNavController().navigate(FilterFragmentDirections.tabbedNavigationActionFilteredSearchResults())
    }

    private fun updateQuickSearchText() {
        val keyword = viewModel.keyword
        requireView().findViewById<TextView>(R.id.text_view_quick_search).apply {
            // An empty keyword shows the placeholder in dark grey; any other keyword shows itself
            // in black.
            text = if (keyword.isEmpty()) getString(R.string.home_quick_search_place_holder) else keyword
            setTextColor(context.getColor(if (keyword.isEmpty()) R.color.dark_grey else R.color.black))
        }
    }

    /**
     * A picked or typed term is added to the facets; a quick-find term opens the listing instead.
     */
    private fun openQuickSearch() {
        firebaseEventHelper.quickSearchOpen()
        // The quick search view model comes from the store that these producers pick and uses the
        // same factory as this fragment. Being lazy, it is created on its first use just below.
        val quickSearchViewModel by createViewModelLazy(
            QuickSearchDialogViewModelImpl::class,
            OpenQuickSearchStoreProducer(OpenQuickSearchFragmentProducer(this)),
            { factory }
        )
        quickSearchViewModel.getResString = { resId: Int -> getResString(resId) }
        val dialog = QuickSearchDialog()
        // The delegate closes over this dialog and this view model, so each opening has its own
        // pair.
        val delegate = object : QuickSearchDialogDelegate {
            override fun searchTerm(keyword: String, autocompleteTerm: TradeSiteAutocompleteTerm?) {
                search(keyword, autocompleteTerm)
            }

            override fun applySearchField(keyword: String) {
                // Unlike searchTerm, applying the typed field also dismisses the dialog here.
                search(keyword, null)
                dialog.dismiss()
            }

            override fun clearTerm() {
                // Both the local controller and the dialog's view model are cleared, so neither
                // keeps the old term.
                quickSearchKeywordController.clear()
                quickSearchViewModel.clear()
            }

            private fun search(keyword: String, autocompleteTerm: TradeSiteAutocompleteTerm?) {
                // An empty term type is logged when there is no autocomplete term, as with free
                // text.
                firebaseEventHelper.quickSearch(autocompleteTerm?.termType ?: "")
                quickSearchKeywordController.update(keyword, autocompleteTerm)
                val term = quickSearchKeywordController.getTermValues("QuickFind")
                // Null means there is no quick-find term, and the keyword becomes facets.
                // Otherwise the term is handled by its key: a detail URL opens in an app that can
                // view it, and a listing ID such as 12345 opens its details. A ListingID that is
                // not a number, or any other key, does nothing.
                if (term == null) {
                    // The facets come from the controller's navigation arguments for the current
                    // site, which is read from MainActivity.
                    viewModel.addFacets(
                        quickSearchKeywordController.getNavigationArguments((activity as MainActivity).siteName).facets
                    )
                } else when (term.key) {
                    "ListingDetailURL" -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(term.value)))
                    "ListingID" -> term.value.toLongOrNull()?.let { quickFind(it) }
                }
                // Cleared after every search, including quick finds, which have already read the
                // keyword they need.
                clearTerm()
            }
        }
        // Without an activity the dialog is not shown, though the view model and the delegate have
        // already been made.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // The dialog opens with the current keyword and a search action on the keyboard.
        dialog.setAndShow(viewModel.keyword, EditorInfo.IME_ACTION_SEARCH, quickSearchViewModel, delegate, fragmentManager)
    }

    private fun quickFind(listingId: Long) {
        // DisplayGroup is sent empty. The quick find code is the keyword still held by the
        // controller, which search clears right after this call returns.
        NavigationArgumentsFactory.setNavigationArguments(
            mapOf(
                DetailsArgumentKeys.ListingId.key to listingId,
                DetailsArgumentKeys.DisplayGroup.key to "",
                DetailsArgumentKeys.QuickFindCode.key to quickSearchKeywordController.keyword,
                DetailsArgumentKeys.ExpiredListingFallback.key to ExpiredListingFallback
            )
        )
        findNavController().navigate(FilterFragmentDirections.tabbedNavigationActionQuickFindDetails())
    }

    /**
     * Anything other than DEV or STG, which here means LIVE, uses the live domain.
     */
    private fun domainResource(environment: EnvironmentProvider.Environment): Int = when (environment) {
        EnvironmentProvider.Environment.DEV -> R.string.dev_domain
        EnvironmentProvider.Environment.STG -> R.string.stg_domain
        else -> R.string.live_domain
    }
}

/*
 * Runs the app's home screen: it inflates the layout, builds a single list adapter, and fills it
 * from three view-model LiveData streams. When the home-page data succeeds, the fragment replaces
 * the list with its sections, then asks for the latest listings (appended at the end) and a middle
 * ad (inserted at position 1). Every tap is routed through a listener or delegate that logs a
 * Firebase event, writes a map into NavigationArgumentsFactory and only then navigates with a
 * HomeFragmentDirections action, so the next screen can read those arguments. It also keeps the
 * salvaged manufacturer and model labels in step with the view model, opens links in a Custom Tab,
 * and handles quick search and quick-find codes.
 */
package com.tallenix.tradesites.ui.home

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.adUnitId
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTermValues
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.serializable.SerializableListingsPageFirstAction
import com.tallenix.tradesites.data.model.serializable.SerializableTradeSitesCategoryList
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.DetailsArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.ListArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.PartsListArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.TradeSitesCategoriesArgumentKeys
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.home.adapter.PartsToken
import com.tallenix.tradesites.ui.home.adapter.ProgressBarToken
import com.tallenix.tradesites.ui.home.drilldownsearch.classes.HomeSearchSegmentController
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.quicksearch.delegate.HomeQuickSearchDelegate
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDelegate
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchKeywordController
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchExtensions.getNavigationArguments
import javax.inject.Inject

/**
 * The view, adapter and observers are built in onResume rather than onCreateView, so the setup
 * code must tolerate running many times for one instance.
 */
class HomeFragment : BaseFragment() {

    /**
     * Resolved lazily through viewModels with HomeFragmentViewModelImpl and the base factory, so
     * one instance is shared by this fragment and its delegates for the fragment's lifetime. The
     * rest of the file uses it only through the HomeFragmentViewModel type.
     */
    internal val viewModel: HomeFragmentViewModel by viewModels<HomeFragmentViewModelImpl> { factory }
    /**
     * Created once in setupHomeFragment and kept for the fragment's lifetime. onResume reads
     * hasItems on it to decide whether the home page must be fetched again.
     */
    private var adapter: HomeFragmentAdapter? = null
    /**
     * Holds the snackbar from the most recent error state. It is replaced on every error and is
     * null when that error carried no message.
     */
    private var snackbar: Snackbar? = null
    /**
     * This lambda clears itself on its first call, so the first-action event is logged at most
     * once for this fragment instance. Navigations after that pass an empty action inside
     * SerializableListingsPageFirstAction.
     */
    internal var listingsPageFirstAction: ((String) -> Unit)? = {
        listingsPageFirstAction = null
        firebaseEventHelper.logListingsPageFirstAction(it)
    }
    /**
     * The same instance is handed to the adapter, and quickSearch and quickFind later read its
     * keyword state. Replacing it would separate what the user typed from what gets searched.
     */
    internal var quickSearchKeywordController = QuickSearchKeywordController()

    @Inject
    lateinit var appReviewService: AppReviewService
    /**
     * Created at most once, on the first setupHomeFragment call, because the adapter keeps a
     * reference to the instance it was built with.
     */
    internal lateinit var homeSearchSegmentController: HomeSearchSegmentController

    /**
     * Inflates with attachToRoot false; the fragment manager adds the returned view to the
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, including returns from the list, details or browser screens.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Home)
        // Runs before getHomePage so that the adapter, layout manager and observers already exist
        // when the request's states are delivered.
        setupHomeFragment()

        // Refetches only when there is no adapter or it is empty. For example, coming back from a
        // details screen with sections already shown keeps the current list without a new request.
        if (adapter == null || !adapter!!.hasItems()) {
            viewModel.getHomePage()
        }
        // Clears the flag that openBrowser sets when a Custom Tab is launched.
        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }
    }

    private var customChromeTabOpen = false

    /**
     * Safe to repeat: the controller and adapter are created once, listeners are rebuilt on each
     * call, and the LiveData observers are only added when the guards find none.
     */
    private fun setupHomeFragment() {
        val siteName = (requireActivity() as MainActivity).siteName
        if (!this::homeSearchSegmentController.isInitialized) {
            homeSearchSegmentController = HomeSearchSegmentController(siteName)
        }
        if (adapter == null) {

            // The first argument is the site enum name with underscores removed, so RV_UNIVERSE
            // becomes "RVUNIVERSE". The section titles fall back to "" when no context is
            // attached.
            adapter = HomeFragmentAdapter(
                siteName.name.replace("_", ""),
                siteName,
                context?.getString(R.string.primary_attachments_section_title) ?: "",
                context?.getString(R.string.secondary_attachments_section_title) ?: "",
                homeSearchSegmentController, quickSearchKeywordController
            )
            // ALLOW lets the RecyclerView restore its saved scroll position as soon as this
            // adapter is attached, without waiting for the data to load.
            adapter!!.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }

        // These are fresh objects on every call, so any state they hold starts over after each
        // resume.
        adapter?.itemClickListener = newHomeRecyclerViewListener()
        adapter?.partsAndSalvagedListener = newPartsAndSalvagedListener()
        adapter?.homeDrillDownSearchDelegate = newDrillDownSearchDelegate()
        adapter?.homeQuickSearchDelegate = newHomeQuickSearchDelegate()


        // Sends the view model's additional categories, wrapped for serialization, to the
        // categories screen; the arguments are set before navigate so that the destination can
        // find them.
        adapter?.viewAllClicked = {
            NavigationArgumentsFactory.setNavigationArguments(
                mapOf(
                    TradeSitesCategoriesArgumentKeys.Categories.key to
                            SerializableTradeSitesCategoryList(viewModel.additionalCategories)
                )
            )
            val action =
                HomeFragmentDirections.homeTabNavigationActionTradesitesCategories()
            findNavController().navigate(action)
        }

        // The layout manager is set only when missing, so one that survives between resumes keeps
        // its scroll state.
        if (requireView().findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager == null) {
            requireView().findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager =
                LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.home_recycler_view).adapter = adapter
        // Called on every setup, with onTopBannerAdScrollListener passed as it stands.
        requireView().findViewById<RecyclerView>(R.id.home_recycler_view)
            .addOnScrollListener(onTopBannerAdScrollListener)

        // The observer is bound to the fragment's lifecycle, and the guard stops a second observer
        // from being added on later resumes.
        if (!viewModel.tradeSiteHomePageModel.hasObservers()) {
            viewModel.tradeSiteHomePageModel.observe(this, Observer { resource ->
                when (resource.state) {
                    // Appends a progress token at the end of whatever the list currently holds.
                    StatefulResource.State.LOADING -> {
                        adapter?.append(ProgressBarToken)
                    }
                    // The sections are added in a fixed order: categories, popular brands,
                    // accordion categories, then the parts token. Each one is read from the
                    // LiveData's current value and skipped when null.
                    StatefulResource.State.SUCCESS -> {
                        val itemsToDisplay = arrayListOf<Any>()

                        viewModel.tradeSiteHomePageModel.value?.resource?.data?.categories?.let {
                            itemsToDisplay.add(it)
                        }

                        viewModel.tradeSiteHomePageModel.value?.resource?.data?.popularBrands?.let {
                            itemsToDisplay.add(it)
                        }

                        viewModel.tradeSiteHomePageModel.value?.resource?.data?.additionalAccordionCategories?.let {
                            itemsToDisplay.add(it)
                        }

                        // Compares the site_name string resource with the enum's name. The parts
                        // section is added for every site except RV_UNIVERSE.
                        if (getResString(R.string.site_name) != SiteNames.RV_UNIVERSE.name){
                            itemsToDisplay.add(PartsToken)
                        }

                        // Follow-up requests run only when there is something to show. For
                        // example, on RV_UNIVERSE with all three sections null, the list is not
                        // updated, and no latest listings or ad are requested.
                        if (itemsToDisplay.isNotEmpty()) {
                            adapter?.updateRecyclerViewList(itemsToDisplay)
                            // This request is made only after the sections are in place, so the
                            // listings its observer appends land after them.
                            viewModel.getLatestAddedListings()
                            viewModel.getAd(DoubleClickAdGroup.Homepage_Middle)
                        }
                    }
                    else -> {
                        // Any state other than LOADING or SUCCESS clears the list, and a long
                        // snackbar is shown only when the resource has a message.
                        adapter?.updateRecyclerViewList(emptyList<Any>())

                        snackbar = if (resource.message != null) {
                            Snackbar.make(
                                requireView().findViewById<RecyclerView>(R.id.home_recycler_view),
                                resource.message!!,
                                Snackbar.LENGTH_LONG
                            )
                        } else {
                            null
                        }

                        snackbar?.show()
                    }
                }
            })
        }

        // The guard checks for active observers only. On a resume the earlier observer is active
        // again, because it is bound to this fragment's lifecycle.
        if (!viewModel.latestAddedListingsModel.hasActiveObservers()) {
            viewModel.latestAddedListingsModel.observe(this, Observer { resource ->
                when (resource.state) {
                    StatefulResource.State.SUCCESS -> {
                        // The latest listings are appended as one item after the existing rows.
                        // Other states are ignored, so a failed request leaves the list as it is.
                        viewModel.latestAddedListingsModel.value?.resource?.data?.latestAddedListings?.let {
                            adapter?.append(it)
                        }
                    }
                    else -> {
                    }
                }
            })
        }

        if (!viewModel.homepageMiddleAdUnit.hasObservers()) {
            viewModel.homepageMiddleAdUnit.observe(this, Observer { resource ->
                when (resource.state) {
                    StatefulResource.State.SUCCESS -> {
                        // getAd returns null once the fragment is detached, which skips the
                        // insert. Otherwise the ad view goes in at index 1, after the first row
                        // (the categories when present).
                        resource.data?.let { getAd(it) }?.let { adapter?.insert(it, 1) }
                    }
                    else -> {
                    }
                }
            })
        }

        // Gives the view model a way to resolve string resources through this fragment. It is
        // reassigned on each setup.
        viewModel.getResString = { resId: Int ->
            getResString(resId)
        }
    }

    /**
     * Builds an ad view for the unit with one fixed size, starts loading it, and lays it out
     * centred horizontally with margins given in dp.
     */
    private fun getAd(doubleClickAdUnit: DoubleClickAdUnit): AdManagerAdView? {
        // Returns null when no context is attached; the ad observer relies on that to skip the
        // insert.
        val context = context ?: return null
        val adView = AdManagerAdView(context)
        adView.setAdSizes(AdSize(1, 1))
        adView.adUnitId = doubleClickAdUnit.adUnitId()

        val adRequest = AdManagerAdRequest.Builder().build()
        adView.loadAd(adRequest)

        // The listener gets the view, context and ad unit it was built from.
        adView.adListener = HomeAdListener(adView, context, doubleClickAdUnit)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        params.gravity = Gravity.CENTER_HORIZONTAL
        // applyDimension converts dp to pixels using the screen density, and toInt truncates. At
        // density 2.0, for example, the 20dp bottom margin becomes 40px and the 5dp side margins
        // become 10px each.
        params.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20.toFloat(),
            context.resources.displayMetrics
        ).toInt()


        params.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            context.resources.displayMetrics
        ).toInt()

        params.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            context.resources.displayMetrics
        ).toInt()

        adView.layoutParams = params

        return adView
    }

    /**
     * Opens the listings screen for a category, with facets chosen by category id and attachment
     * and other-stock flags worked out from both ids.
     */
    private fun navigateToCategory(baseCategoryID: Int, categoryID: Int) {
        // Category 400002 uses the helper's dismantled criteria instead of a plain category
        // criterion.
        val faceted = if (categoryID == 400002) {
            listOf(HomeFragmentHelper.dismantledCriteria())
        } else {
            listOf(
                HomeFragmentHelper.categoryCriteria(
                    categoryID
                )
            )
        }

        // BaseCategoryId is filled with categoryID, and baseCategoryID is used only in the
        // attachment test. IsOtherStock is true only when the category is not an attachment and
        // BaseCategoryHelper marks it as other stock.
        NavigationArgumentsFactory.setNavigationArguments(
            mapOf(
                ListArgumentKeys.BaseCategoryId.key to categoryID,
                ListArgumentKeys.IsSearchingAttachment.key to (
                        BaseCategoryHelper.isAttachment(categoryID) ||
                                BaseCategoryHelper.isAttachment(baseCategoryID)),
                ListArgumentKeys.IsOtherStock.key to (!BaseCategoryHelper.isAttachment(categoryID) &&
                        BaseCategoryHelper.isOtherStock(categoryID)),
                ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                    faceted
                ),
                ListArgumentKeys.FirstAction.key to SerializableListingsPageFirstAction(
                    listingsPageFirstAction ?: {}
                )
            )
        )

        findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
    }

    /**
     * Builds a single PartNumber criterion from the given number. An empty number, as sent from
     * the 400003 category path, still produces a criterion with one empty value.
     */
    internal fun navigateToParts(
        partNumber: String,
        searchType: TradeSiteFacetedOptionPartsContext.SearchType
    ) {
        firebaseEventHelper.logHomePageAction("Search For Parts")

        val facetedItems = listOf(WebListingElasticSearchCriterion().apply {
            name = "PartNumber"
            values = listOf(partNumber)
        })
        val serializable = SerializableWebListingElasticSearchCriterion(facetedItems)

        // The keyboard is hidden and the arguments are written inside executeOnMainThread, just
        // before navigating, so the parts list reads this search.
        executeOnMainThread {
            view?.let { hideKeyboard(it) }
            NavigationArgumentsFactory.setNavigationArguments(
                mapOf(
                    PartsListArgumentKeys.CurrentFilter.key to serializable,
                    PartsListArgumentKeys.SearchType.key to searchType
                )
            )
            val action = HomeFragmentDirections.homeTabNavigationActionPartsList()

            findNavController().navigate(action)
        }
    }

    /**
     * Each callback logs a home-page action where one is defined, writes the arguments for its
     * destination, and then navigates.
     */
    private fun newHomeRecyclerViewListener(): HomeRecyclerViewListener {
        return object : HomeRecyclerViewListener {
            override fun onCategorySelected(
                baseCategoryID: Int,
                categoryID: Int,
                sectionID: Int,
                sectionTitle: String
            ) {
                firebaseEventHelper.logHomePageAction(sectionTitle)
                // Category 400003 does not go to the listings list. It starts a parts search with
                // an empty part number and the START search type.
                if (categoryID == 400003) {
                    navigateToParts(
                        partNumber = "",
                        searchType = TradeSiteFacetedOptionPartsContext.SearchType.START
                    )
                } else {
                    navigateToCategory(baseCategoryID, categoryID)
                }
            }

            override fun onAdditionalCategorySelected(
                baseCategoryID: Int,
                categoryID: Int,
                destinationUrl: String,
                navigateToUrl: Boolean
            ) {
                firebaseEventHelper.logHomePageAction("Additional Categories")
                // navigateToUrl chooses between the Custom Tab and the listings screen;
                // destinationUrl is used only in the first case.
                if (navigateToUrl) {
                    openBrowser(destinationUrl)
                } else {
                    navigateToCategory(baseCategoryID, categoryID)
                }
            }

            /**
             * Asks the view model for the categories under the tapped section title and opens the
             * categories screen. No analytics event is logged on this path.
             */
            override fun onHomeAccordionCategorySelected(sectionTitle: String) {
                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        TradeSitesCategoriesArgumentKeys.Categories.key to
                                SerializableTradeSitesCategoryList(
                                    viewModel.getAccordionCategories(
                                        sectionTitle
                                    )
                                )
                    )
                )
                val action =
                    HomeFragmentDirections.homeTabNavigationActionTradesitesCategories()
                findNavController().navigate(action)
            }

            /**
             * Searches every category (base id 0, not attachments) with a single manufacturer
             * facet. No IsOtherStock or FirstAction entries are written.
             */
            override fun onPopularBrandSelected(brandName: String) {
                firebaseEventHelper.logHomePageAction("Popular Brands")

                val facetedItems = listOf(HomeFragmentHelper.manufacturerCriteria(brandName))

                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        ListArgumentKeys.BaseCategoryId.key to 0,
                        ListArgumentKeys.IsSearchingAttachment.key to false,
                        ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                            facetedItems
                        )
                    )
                )

                findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
            }

            /**
             * The logged section uses the same two strings the adapter was built with.
             * IsSearchingAttachment is always true here, and BaseCategoryId carries
             * baseCategoryID, unlike navigateToCategory.
             */
            override fun onComponentSelected(
                baseCategoryID: Int,
                categoryID: Int,
                isPrimaryComponent: Boolean
            ) {

                val section = if (isPrimaryComponent) {
                    context?.getString(R.string.primary_attachments_section_title) ?: ""
                } else {
                    context?.getString(R.string.secondary_attachments_section_title) ?: ""
                }

                firebaseEventHelper.logHomePageAction(section)

                val facetedItems = listOf(
                    HomeFragmentHelper.categoryCriteria(
                        categoryID
                    )
                )

                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        ListArgumentKeys.BaseCategoryId.key to baseCategoryID,
                        ListArgumentKeys.IsSearchingAttachment.key to true,
                        ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                            facetedItems
                        )
                    )
                )

                findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
            }

            override fun onLatestAddedSelected(
                listingId: Long,
                displayGroup: String,
                listingHeader: ListingHeader?
            ) {
                firebaseEventHelper.logHomePageAction("Latest Added Listing")

                // The map is typed to Any so that the optional listing header can be added; the
                // header key is left out entirely when it is null.
                val map = mutableMapOf<String, Any>(
                    DetailsArgumentKeys.ListingId.key to listingId,
                    DetailsArgumentKeys.DisplayGroup.key to displayGroup
                )

                if (listingHeader != null) {
                    map.put(DetailsArgumentKeys.ListingHeader.key, listingHeader)
                }
                NavigationArgumentsFactory.setNavigationArguments(map)
                findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionDetails())
            }

            override fun navigateToDestinationURL(destinationUrl: String) {
                openBrowser(destinationUrl)
            }

            override fun searchParts(
                partNumber: String,
                searchType: TradeSiteFacetedOptionPartsContext.SearchType
            ) {
                navigateToParts(partNumber, searchType)
            }

            /**
             * Sends the view model's salvagedFacets unchanged as the facets, with base category 0
             * and no attachment search.
             */
            override fun searchSalvaged() {
                firebaseEventHelper.logHomePageAction("Search For Salvaged")

                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        ListArgumentKeys.BaseCategoryId.key to 0,
                        ListArgumentKeys.IsSearchingAttachment.key to false,
                        ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                            viewModel.salvagedFacets
                        )
                    )
                )

                findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
            }

            override fun hideKeyboard() {
                // Qualified with this@HomeFragment to reach the fragment's overload that takes a
                // View, not this listener's own hideKeyboard.
                view?.let { this@HomeFragment.hideKeyboard(it) }
            }
        }
    }

    private fun newDrillDownSearchDelegate(): HomeDrillDownSearchDelegate {
        return HomeFragmentDrillDownSearchDelegate(this)
    }

    /**
     * Wraps a drill-down delegate and its input in a picker selection delegate. The fragment only
     * builds it; callers decide when to show it.
     */
    internal fun drillDownSelectionDelegateFor(
        delegate: HomeFragmentDrillDownSearchDelegate,
        drillDownInput: DrillDownInput
    ): DrillDownSelectionDelegate {
        return PickerDrillDownSelectionDelegate(delegate, drillDownInput)
    }

    private fun newHomeQuickSearchDelegate(): HomeQuickSearchDelegate {
        return HomeFragmentQuickSearchDelegate(this)
    }

    /**
     * Reading value forces the drill-down view model to be created now, so getResString is set
     * before the listener can use it. The same lazy is passed on, so both refer to one
     * fragment-scoped instance.
     */
    private fun newPartsAndSalvagedListener(): PartsAndSalvagedListener {
        val salvagedDSViewModelLazy =
            viewModels<DrillDownSelectionViewModelImpl> { factory }
        val drillDownSelectionViewModel = salvagedDSViewModelLazy.value
        drillDownSelectionViewModel.getResString = { getResString(it) }
        return PartsAndSalvagedListenerImpl(this, salvagedDSViewModelLazy)
    }

    /**
     * A null option shows the "all manufacturers" text in dark grey, and a chosen one shows its
     * displayText in black. requireView throws if the view has been destroyed.
     */
    internal fun updateSalvagedManufacturer(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {
        if (selectedOption == null) {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text =
                resources.getString(R.string.all_manufacturers)
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers).setTextColor(
                resources.getColor(R.color.dark_grey)
            )
        } else {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text =
                selectedOption.displayText
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers)
                .setTextColor(Color.BLACK)
        }

        // The selection is saved first, and then the model is reset to null on screen and in the
        // view model. So any change of manufacturer, including back to null, clears the chosen
        // model.
        viewModel.saveSelectedManufacturer(selectedOption)
        updateSalvagedModel(null)
    }

    /**
     * Uses the same null and colour rules as the manufacturer label, but only saves the model and
     * touches nothing else.
     */
    internal fun updateSalvagedModel(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {
        if (selectedOption == null) {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models).text =
                resources.getString(R.string.all_models)
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models).setTextColor(
                resources.getColor(R.color.dark_grey)
            )
        } else {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models).text =
                selectedOption.displayText
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models)
                .setTextColor(Color.BLACK)
        }

        viewModel.saveSelectedModel(selectedOption)
    }

    /**
     * Clearing focus first stops the focused field from keeping the keyboard. If the context or
     * input method service is missing, the keyboard is simply left as it is.
     */
    private fun hideKeyboard(view: View) {
        view.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

    }

    /**
     * The flag is set before launching, and onResume clears it when the user comes back.
     */
    internal fun openBrowser(url: String) {
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // The close icon is a bitmap that MainActivity draws from the text "Done".
        builder.setCloseButtonIcon((requireActivity() as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        // The same zoom animations are used for opening and closing the tab.
        builder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out);
        builder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out);
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    /**
     * Uses the controller's getNavigationArguments extension for the current site to fill every
     * list argument, including the other-stock flag, and then opens the list.
     */
    internal fun quickSearch() {
        with(quickSearchKeywordController) {
            val siteName = (requireActivity() as MainActivity).siteName
            val navigationArguments = getNavigationArguments(siteName)

            NavigationArgumentsFactory.setNavigationArguments(
                mapOf(
                    ListArgumentKeys.BaseCategoryId.key to navigationArguments.baseCategoryId,
                    ListArgumentKeys.IsSearchingAttachment.key to navigationArguments.isSearchingAttachment,
                    ListArgumentKeys.IsOtherStock.key to navigationArguments.isOtherItem,
                    ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                        navigationArguments.facets
                    )
                )
            )

            findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
        }
    }

    /**
     * Acts only when the term value parses as a Long. For example, "12345" opens the details for
     * listing 12345, while "abc" does nothing.
     */
    internal fun quickFind(quickFindTermValues: TradeSiteAutocompleteTermValues) {
        quickFindTermValues.value.toLongOrNull()?.let {
            // Passed to the details screen as the expired-listing fallback. It pops the back stack
            // and then opens the list with a QFC facet holding the last searched keyword.
            val action: (NavController) -> Unit = { nav ->
                nav.popBackStack()

                val facetedItems = listOf(WebListingElasticSearchCriterion().apply {
                    name = "QFC"
                    values = listOf(quickSearchKeywordController.lastSearchedKeyword)
                })

                NavigationArgumentsFactory.setNavigationArguments(
                    mapOf(
                        ListArgumentKeys.BaseCategoryId.key to 0,
                        ListArgumentKeys.IsSearchingAttachment.key to false,
                        ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                            facetedItems
                        )
                    )
                )

                findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionList())
            }

            // DisplayGroup is passed empty, and the quick-find code comes from the controller's
            // current keyword rather than from lastSearchedKeyword.
            NavigationArgumentsFactory.setNavigationArguments(
                mapOf(
                    DetailsArgumentKeys.ListingId.key to it,
                    DetailsArgumentKeys.DisplayGroup.key to "",
                    DetailsArgumentKeys.QuickFindCode.key to quickSearchKeywordController.keyword,
                    DetailsArgumentKeys.ExpiredListingFallback.key to action
                )
            )
            // Navigates only after the details arguments, including the fallback lambda, have been
            // written.
            findNavController().navigate(HomeFragmentDirections.homeTabNavigationActionDetails())
        }
    }
}

/*
 * Shows a paged list of parts in a RecyclerView and turns the user's taps into navigation,
 * messaging, calling or browser launches. Data comes from the view model's `parts` LiveData, which
 * is observed only between onResume and onPause and rendered as a mixed list of a result-count
 * row, part rows and a spinner token. Pages are requested on first display, on swipe-to-refresh
 * and when scrolling nears the bottom. Every screen change first stores its arguments in the
 * shared NavigationArgumentsFactory and then navigates, and the target screen reads them from
 * there. Filter navigation is gated by a flag that is cleared while the first page loads.
 */
package com.tallenix.tradesites.ui.parts.list

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.data.model.serializable.SerializablePartsModel
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.FilterArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.MessageArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.PartDetailsArgumentKeys
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.PartsListArgumentKeys
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.listings.ListFragmentDirections
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.layoutmanager.NpaLinearLayoutManager
import com.tallenix.tradesites.ui.view.shared.resultCount.ResultCountViewModel
import com.tallenix.tradesites.ui.view.viewholder.PartsContactUsListener
import java.util.Hashtable
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PartsListFragment : BaseFragment() {

    private lateinit var adapter: PartsListFragmentAdapter
    /**
     * The view model is created as the Impl type through `factory`, so the declared interface type
     * is all the fragment relies on.
     */
    private val viewModel: PartsListFragmentViewModel by viewModels<PartsListFragmentViewModelImpl>(
        factoryProducer = { factory }
    )

    /**
     * Read in setupPartsListFragmentComponents during onCreate, so injection must be complete
     * before that runs.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Set false while page 0 is loading and back to true on success or error, so the filter cannot
     * open over a half-loaded list.
     */
    private var allowFilterNavigation: Boolean = true
    /**
     * Starts true and is cleared once validatePartNumber opens the filter, so an empty result
     * opens the filter automatically at most once per fragment instance.
     */
    private var requirePartNumberValidation: Boolean = true
    private var snackbar : Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter and listeners are built in onCreate rather than per view, so they outlive
        // view recreation on back navigation and keep their loaded rows.
        setupPartsListFragmentComponents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_parts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPartsListFragmentViews()

        // When arguments were already taken on an earlier view creation, the view model's search
        // type and filter are kept as they are, because the shared factory may by now hold
        // arguments meant for another screen.
        if (navigationArgumentsInitialized()) return

        // The factory holds whatever the previous screen stored just before navigating here.
        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()

        // START is used when no search type was passed; the cast assumes any stored value is that
        // enum.
        viewModel.searchType = navigationArguments.getOrDefault(
            PartsListArgumentKeys.SearchType.key,
            TradeSiteFacetedOptionPartsContext.SearchType.START
        ) as TradeSiteFacetedOptionPartsContext.SearchType

        // The filter travels as a serializable wrapper; only its facet list is kept, and that list
        // is empty when nothing was passed.
        viewModel.currentFilter = (navigationArguments.getOrDefault(
            PartsListArgumentKeys.CurrentFilter.key,
            SerializableWebListingElasticSearchCriterion(emptyList())
        ) as SerializableWebListingElasticSearchCriterion).facetedItems
    }

    override fun onResume() {
        super.onResume()

        // Attaching here and detaching in onPause means page results are only rendered while the
        // fragment is in the foreground.
        setObservers()

        // A first page is requested only when the adapter holds no listings, so returning from a
        // detail screen keeps the existing rows and avoids a reload.
        if (!adapter.hasListings()) viewModel.requestFirstPage()

        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.PartList)
    }

    override fun onPause() {
        super.onPause()

        removeObservers()
    }

    private fun setupPartsListFragmentComponents() {

        adapter = PartsListFragmentAdapter()
        // ALLOW lets the RecyclerView restore its scroll position as soon as the adapter is
        // reattached.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW

        adapter.itemClickListener = object : RecyclerViewItemListener {
            override fun getSiteName(): SiteNames {
                // The cast assumes the host activity is MainActivity and throws for any other
                // host.
                val mainActivity = activity as MainActivity
                return mainActivity.siteName
            }

            override fun onItemSelected(
                partId: Long,
                displayGroup: String,
                listingHeader: ListingHeader?
            ) {

                // The part id is stored before navigating because the details screen reads it from
                // the shared factory, not from navigation args.
                NavigationArgumentsFactory.setNavigationArguments(mapOf(
                    PartDetailsArgumentKeys.PartId.key to partId
                ))

                findNavController().navigate(
                    PartsListFragmentDirections.tabbedNavigationActionPartDetails()
                )
            }
        }
        adapter.buyNowListener = { url: String -> openBrowser(url) }
        adapter.contactUsListener = object : PartsContactUsListener {
            override fun contactUsClicked(part: PartsModel) {
                displayContactUsOptions(part)
            }

            override fun emailSeller(part: PartsModel) {
                firebaseEventHelper.log(
                    FirebaseEventHelper.EventType.Email,
                    FirebaseEventHelper.ListingType.Part
                )
                NavigationArgumentsFactory.setNavigationArguments(mapOf(
                    MessageArgumentKeys.Part.key to SerializablePartsModel(part),
                    MessageArgumentKeys.MessageType.key to MessageType.EMAIL
                ))

                findNavController().navigate(
                    PartsListFragmentDirections.tabbedNavigationActionPartsSendAMessageFragment()
                )
            }

            override fun textSeller(part: PartsModel) {
                val retailPhoneNumberInternationalFormat =
                    part.retailPhoneNumberInternationalFormat
                // With no international number the URI is a bare "sms:", which opens the composer
                // without a recipient; the body is prefilled either way.
                val sendIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("sms:${retailPhoneNumberInternationalFormat ?: ""}")
                )
                sendIntent.putExtra("sms_body", getTextMessageBody(part))
                startActivity(sendIntent)
            }

            override fun makePhoneCall(partID: Long, phoneNumber: String, formattedNumber: String) {
                // The call is deferred until the user confirms in the bottom sheet, which shows
                // the formatted number while the raw number goes into the tel URI.
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        val uri = Uri.parse("tel:$phoneNumber")

                        val intent = Intent(Intent.ACTION_CALL, uri)
                        // ACTION_CALL dials directly and needs CALL_PHONE; when it is not granted,
                        // the permission is requested with request code 1 instead of starting the
                        // call.
                        if (context != null && ContextCompat.checkSelfPermission(
                                context!!,
                                Manifest.permission.CALL_PHONE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            startActivity(intent)
                        } else {
                            requestPermissions(
                                arrayOf(Manifest.permission.CALL_PHONE),
                                1
                            )
                        }
                    }
                }

                ActionBottomSheetDialog.create(formattedNumber, runnable)
                    .show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }

            // A plain VIEW intent lets the system choose the handler; nothing happens when the
            // fragment has no activity.
            override fun navigateToURL(url: String) {
                val webPage = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = webPage
                activity?.startActivity(intent)
            }
        }

        // The environment is copied once at setup, so the adapter keeps that value for the
        // fragment's lifetime.
        adapter.environment = environmentProvider.environment
        // Gives the view model a way to resolve string resources through the fragment without
        // holding a Context itself.
        viewModel.getResString = { resId: Int -> getResString(resId) }
    }

    private fun setupPartsListFragmentViews() {

        // A layout manager is assigned only when the view has none, so the one already attached to
        // the RecyclerView is kept.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager == null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                NpaLinearLayoutManager(
                    context
                )
        }
        // The adapter created in onCreate is attached to every newly created view.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // These are pixel measures, not item positions. distanceLeft is the
        // scrollable distance below the viewport, e.g. range 20000 - extent 2000 - offset 13000 =
        // 5000, which is within 6000, so the next page is requested.
        onTopBannerAdScrollListener.customAction = { recyclerView: RecyclerView, _: Int, _: Int ->
            val scrollOffset =
                recyclerView.computeVerticalScrollOffset()
            val scrollExtent = recyclerView.computeVerticalScrollExtent()
            val scrollRange = recyclerView.computeVerticalScrollRange()
            val distanceLeft = scrollRange - scrollExtent - scrollOffset

            if (distanceLeft <= (6000)) {
                viewModel.requestNextPage()
            }
        }

        // The shared scroll listener carries the page-ahead action set above, so each scroll event
        // re-checks the remaining distance.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(onTopBannerAdScrollListener)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
            .setOnRefreshListener {
                // The pool and adapter are emptied before reloading, so rows from the previous
                // result set are not reused while the first page arrives.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).recycledViewPool.clear()

                adapter?.clear()
                viewModel.requestFirstPage()
            }

        /**
         * Open filter for currently selected facets
         */
        requireView().findViewById<RelativeLayout>(R.id.button_filter).setOnClickListener {
            // Both the current destination and the loading flag are checked, so a tap during the
            // first load or after navigation has started is ignored.
            if (allowFilterNavigation()) {
                navigateToFilter()
            }
        }
    }

    private fun setObservers() {

        // The fragment itself is the lifecycle owner, which matches removeObservers(this) in
        // onPause.
        viewModel.parts.observe(this, object : Observer<StatefulResource<TradeSitePartsPageModel>> {
            override fun onChanged(resource: StatefulResource<TradeSitePartsPageModel>) {

                when (resource.state) {
                    StatefulResource.State.SUCCESS -> {

                        // Rows are mixed types: a count header, the parts, and a
                        // "ProgressBarToken" footer while more pages exist. For example, total 42
                        // with 20 parts and more data gives 22 rows: "42 RESULTS", 20 parts and
                        // the token. The `!!` calls throw if a success carries no total or parts.
                        val rvData = mutableListOf<Any>().apply {
                            add(
                                ResultCountViewModel(
                                    resource.resource?.data?.total!!.toString() + " RESULTS"
                                )
                            )
                            addAll(resource.resource?.data?.parts!!)

                            if (viewModel.hasMoreData)
                                add("ProgressBarToken")
                        }
                        adapter?.updateRecyclerViewList(rvData)

                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
                            .isRefreshing = false

                        // Filter navigation is re-enabled after any successful load, including the
                        // first page.
                        allowFilterNavigation = true
                        val page = viewModel.page % 2

                        // Elvis binds tighter than ==, so a null or empty parts list counts as
                        // size 0 and triggers validation, but only while the flag is still true.
                        if (requirePartNumberValidation && resource.resource?.data?.parts?.size ?: 0 == 0) {
                            validatePartNumber()
                        }
                    }

                    // Only page 0 replaces the whole list with a lone spinner and blocks the
                    // filter; later pages keep the rows and the footer token already shown.
                    StatefulResource.State.LOADING -> {
                        if (viewModel.page == 0) {
                            allowFilterNavigation = false

                            adapter?.updateRecyclerViewList(listOf("ProgressBarToken"))
                        }
                    }

                    else -> {
                        // On any non-success, non-loading state the list is emptied, refreshing
                        // stops, the filter is re-enabled and an error dialog is shown; `context
                        // ?: return` skips the dialog when the fragment is detached.
                        activity?.runOnUiThread(object: Runnable {
                            override fun run() {
                                adapter.updateRecyclerViewList(listOf())
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
                                    .isRefreshing = false
                                requireView().findViewById<RelativeLayout>(R.id.button_filter)
                                    .isEnabled = true
                                allowFilterNavigation = true

                                MessageDialog(
                                    context ?: return,
                                    getString(R.string.error),
                                    getString(R.string.error_performing_request)
                                )?.apply {
                                    window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                                }?.show()
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Removes every observer this fragment registered on `parts`.
     */
    private fun removeObservers() = viewModel.parts.removeObservers(this)

    /***************************************************
     *** PartsList Fragment Related Implementations
     ***
     ***************************************************/
    internal fun validatePartNumber() {

        // A PartNumber facet whose first value has at least 3 characters ends the check: "ABC"
        // returns, while "AB" or a missing facet falls through and opens the filter. The first
        // value is cast to String.
        val partNumberFilterIndex =
            viewModel.currentFilter.indexOfFirst { it.name == "PartNumber" }

        if (partNumberFilterIndex >= 0) {
            val partNumber =
                viewModel.currentFilter[partNumberFilterIndex].values[0] as String

            if (partNumber.length >= 3) {
                return
            }
        }

        // Open the filter after a short delay when no usable part number is set
        lifecycleScope.launch {

            // The 250 ms pause runs in the fragment's lifecycleScope, so the filter does not open
            // if the fragment is destroyed first.
            delay(250)

            navigateToFilter()

            requirePartNumberValidation = false
        }
    }

    private fun allowFilterNavigation(): Boolean {

        // This is true only when the current destination is the parts list and the flag is set; a
        // null destination becomes 0 and fails the id check.
        return !(findNavController().currentDestination?.id ?: 0).let {
            it != R.id.home_tab_navigation_destination_parts_list ||
            !allowFilterNavigation
        }
    }

    /***************************************************
     *** PartsList Fragment Related Functions
     ***
     ***************************************************/
    private fun navigateToFilter() {

        // The filter screen gets a parts flag, the current facets and the search type; it reads
        // them from the shared factory.
        NavigationArgumentsFactory.setNavigationArguments(mapOf(
            FilterArgumentKeys.FilteringParts.key to true,
            FilterArgumentKeys.CurrentFilter.key to viewModel.currentFilter,
            FilterArgumentKeys.SearchType.key to viewModel.searchType
        ))

        findNavController().navigate(
            PartsListFragmentDirections.tabbedNavigationActionPartsFilter()
        )
    }

    internal fun displayContactUsOptions(part: PartsModel) {

        // Methods are looked up by name below, so the map's iteration order does not matter for
        // the dialog branch.
        val contactMethods: MutableMap<String, Runnable> = Hashtable()

        if (part.showSAM) {
            contactMethods["Email Seller"] = object : Runnable {
                override fun run() {

                    NavigationArgumentsFactory.setNavigationArguments(mapOf(
                        MessageArgumentKeys.Part.key to SerializablePartsModel(part),
                        MessageArgumentKeys.MessageType.key to MessageType.EMAIL
                    ))

                    findNavController().navigate(
                        ListFragmentDirections.tabbedNavigationActionSendAMessageFragment()
                    )
                }
            }
        }

        if (!part.fBMessengerURL.isNullOrEmpty()) {
            val fbURL = part.fBMessengerURL
                val url = (fbURL ?: "").replace("https://m.me/", "")
            contactMethods["Messenger"] = object : Runnable {
                override fun run() {
                    val openMessengerIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fbURL))
                    startActivity(openMessengerIntent)
                }
            }
        }
        if (!part.whatsAppURL.isNullOrEmpty()) {
            val whatsAppUrl = part.whatsAppURL

            val phoneNumber =
                (whatsAppUrl ?: "")
                    .replace("https://wa.me/", "+")
                    .replaceAfterLast('?', "")
                    .replace("?", "")
            contactMethods["WhatsApp"] = object : Runnable {
                override fun run() {
                    val openWhatsAppIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(whatsAppUrl)
                    )
                    startActivity(openWhatsAppIntent)
                }
            }
        }
        // With two or more methods a bottom sheet offers them, and missing ones are passed as
        // null; with exactly one it runs at once; with none nothing happens. For example, showSAM
        // plus a WhatsApp link gives size 2 and opens the sheet.
        if (contactMethods.size > 1) {
            val dialog = ContactUsBottomSheetDialog()
            dialog.runnableEmailSeller = contactMethods["Email Seller"]
            dialog.runnableWhatsApp = contactMethods["WhatsApp"]
            dialog.runnableFacebookMessenger = contactMethods["Messenger"]
            dialog.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        } else if (contactMethods.size == 1) {
            contactMethods[contactMethods.keys.toTypedArray()[0]]?.run()
        }
    }

    internal fun getTextMessageBody(part: PartsModel): String {

        // The SMS body joins the description and website URL with single spaces after a fixed
        // question prefix.
        return "I have a question about the " + part.description + " " + part.websiteURL
    }

    private fun openBrowser(url: String) {

        // Opens the URL in a Custom Tab with a primary-colour toolbar, a "Done" text bitmap from
        // MainActivity as the close icon, a share item and the same zoom animations on entry and
        // exit. requireContext throws if the fragment is detached.
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        //set a color for the toolbar
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        //set a close button
        builder.setCloseButtonIcon(
            (activity as MainActivity).textAsBitMap(
                "Done", 20, 20
            )
        )
        //adds a default share item to the menu
        builder.addDefaultShareMenuItem()
        //set the animations shown when opening and closing Custom Tabs
        builder.setStartAnimations(
            requireContext(), R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        builder.setExitAnimations(
            requireContext(), R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }
}

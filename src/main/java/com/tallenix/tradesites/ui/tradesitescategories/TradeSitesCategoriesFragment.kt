/*
 * Shows one level of a category list and routes taps on it. The list is read from
 * NavigationArgumentsFactory when the view is created, pushed into the adapter on each onStart,
 * and the adapter is attached to the RecyclerView again on each onResume. A tap opens the
 * category's destinationURL in a Custom Tab, or navigates with its children as the next category
 * list, or opens the item list with search arguments for a leaf. The customChromeTabOpen flag
 * tells onPause to leave the toolbar hidden while a Custom Tab is showing.
 */
package com.tallenix.tradesites.ui.tradesitescategories

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableTradeSitesCategoryList
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory.ListArgumentKeys
import com.tallenix.tradesites.ui.home.HomeFragmentHelper
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory

class TradeSitesCategoriesFragment : BaseFragment() {
    private val viewModel: TradeSitesCategoriesViewModel by viewModels<TradeSitesCategoriesViewModelImpl> { factory }
    /**
     * openBrowser sets this and onResume clears it; while it is true, onPause keeps the
     * MainActivity toolbar hidden.
     */
    private var customChromeTabOpen: Boolean = false
    private lateinit var adapter: TradeSitesCategoriesAdapter
    /**
     * This stays empty unless the navigation arguments hold a SerializableTradeSitesCategoryList
     * under the Categories key.
     */
    private var categories: List<TradeSitesCategory> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_tradesites_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Skip if the arguments were already set up
        if (navigationArgumentsInitialized()) {
            return
        }

        // The tap handler below fills these shared arguments just before it navigates, so a screen
        // opened by that handler finds its category list here.
        navigationArguments = NavigationArgumentsFactory.getNavigationArguments()

        val serializableCategories = navigationArguments
            .get(NavigationArgumentsFactory.TradeSitesCategoriesArgumentKeys.Categories.key)

        // A missing or differently typed value is ignored, which leaves categories empty.
        if (serializableCategories is SerializableTradeSitesCategoryList)
        this.categories = serializableCategories.categories

        this.setupTradeSitesCategories()
    }

    override fun onStart() {

        super.onStart()

        // The adapter is refilled from categories each time the fragment starts.
        this.updateTradeSitesCategories()
    }

    override fun onResume() {

        super.onResume()

        (activity as MainActivity).toolbarVisible(false)

        // Coming back from a Custom Tab lands here, so the flag is cleared and the next onPause
        // shows the toolbar again.
        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }

        if (adapter != null) {
            (activity as MainActivity).runOnUiThread {
                // The layout manager and adapter are set again on every resume, repeating what
                // setupTradeSitesCategories does.
                requireView().findViewById<RecyclerView>(R.id.categories_recycler_view)
                    .layoutManager = LinearLayoutManager(requireContext())
                requireView().findViewById<RecyclerView>(R.id.categories_recycler_view).adapter =
                    adapter
            }
        }

        this.setupBackButton()

        // A Category view event is logged on every resume, including a return from a Custom Tab.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Category)
    }

    override fun onPause() {

        super.onPause()

        if (!customChromeTabOpen) {
            (activity as MainActivity).toolbarVisible(true)
        }
    }

    private fun setupBackButton() {

        requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener {
            Log.v("Back Pressed", "Back up")
            findNavController().popBackStack()
        }
    }

    private fun setupTradeSitesCategories() {

        adapter = TradeSitesCategoriesAdapter().apply {

            // The checks run in priority order. A non-empty destinationURL always opens the
            // browser, even when children exist; otherwise children lead to a nested list;
            // otherwise the leaf opens the item list.
            this.categoryListener = {

                if (it.destinationURL.isNotEmpty()) {
                    this@TradeSitesCategoriesFragment.openBrowser(it.destinationURL)
                } else {

                    // For example, a category named Engines with two children yields three rows:
                    // "Show All: Engines", which carries the parent's parentID, categoryID and
                    // empty destinationURL, followed by both children.
                    if (!it.children.isNullOrEmpty()) {


                        //If the category has children, navigate to this page

                        val updatedChildren = listOf(// Adding a show all for the parent
                            TradeSitesCategory(

                                "Show All: " + it.categoryName,
                                it.parentID,
                                it.categoryID,
                                it.destinationURL
                            )// end of show all
                        ) + (it.children ?: listOf())

                        // This is the same key that onViewCreated reads, so the next screen
                        // receives updatedChildren as its categories.
                        val arguments = mapOf(
                            NavigationArgumentsFactory.TradeSitesCategoriesArgumentKeys.Categories.key to
                                SerializableTradeSitesCategoryList(updatedChildren)
                        )

                        // Setting the arguments and navigating
                        NavigationArgumentsFactory.setNavigationArguments(arguments)

                        val directions =
                            TradeSitesCategoriesFragmentDirections.tradesitesCategoriesNavigationActionTradesitesCategories()

                        findNavController().navigate(directions)
                    } else {
                        //If there is no child, viewing the item list

                        val treeIds = SerializableCategoryIDs(listOf(it.categoryID.toString()))

                        // Category ID 400002 gets dismantledCriteria, and every other ID is
                        // searched with categoryCriteria for its own ID.
                        val facetedData =

                            //If the category is the dismantled one
                            if (it.categoryID == 400002)
                                listOf(
                                    HomeFragmentHelper.dismantledCriteria()
                                )
                            else
                            // normal, then searching it

                                listOf(
                                    HomeFragmentHelper.categoryCriteria(it.categoryID)
                                )

                        //If the category belongs to the pre-defined ones; an attachment is never other stock
                        val isAttachment = BaseCategoryHelper.isAttachment(it.categoryID)
                        // Because isOtherStock is forced to false for attachments, at most one of
                        // the two flags is true.
                        val isOtherStock =
                            if (isAttachment) false else BaseCategoryHelper.isOtherStock(it.categoryID)

                        // The list screen receives the ID twice: as BaseCategoryId, and as a
                        // one-element string list in CategoryIds, so 123 becomes ["123"].
                        val arguments = mapOf(

                            ListArgumentKeys.BaseCategoryId.key to it.categoryID,
                            ListArgumentKeys.CategoryIds.key to treeIds,
                            ListArgumentKeys.IsSearchingAttachment.key to isAttachment,
                            ListArgumentKeys.IsOtherStock.key to isOtherStock,
                            ListArgumentKeys.FacetedItems.key to SerializableWebListingElasticSearchCriterion(
                                facetedData
                            )
                        )

                        // Setting the arguments and navigating
                        NavigationArgumentsFactory.setNavigationArguments(arguments)

                        val directions = TradeSitesCategoriesFragmentDirections
                            .homeTabNavigationActionList()

                        findNavController().navigate(directions)
                    }
                }
            }
        }

        (activity as MainActivity).runOnUiThread {
            requireView().findViewById<RecyclerView>(R.id.categories_recycler_view)
                .layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.categories_recycler_view).adapter =
                adapter
        }
    }

    private fun updateTradeSitesCategories() {
        (activity as MainActivity).runOnUiThread {
            // The whole list is replaced each time, so repeated starts do not duplicate rows.
            adapter.updateRecyclerViewList(this.categories)
        }
    }

    private fun openBrowser(link: String) {
        // The flag is set before launch so that the onPause triggered by the Custom Tab keeps the
        // toolbar hidden.
        this.customChromeTabOpen = true

        val intentBuilder = CustomTabsIntent.Builder()
        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        intentBuilder.setToolbarColor(color)

        // The close button is a bitmap of the text Done, drawn by MainActivity at size 20 by 20.
        val bitmap = (activity as MainActivity).textAsBitMap("Done", 20, 20)
        intentBuilder.setCloseButtonIcon(bitmap)

        intentBuilder.addDefaultShareMenuItem()

        // The same pair of zoom animations is used both when the tab opens and when it exits.
        intentBuilder.setStartAnimations(
            requireContext(), R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        intentBuilder.setExitAnimations(
            requireContext(), R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )

        val customChromeTabIntent = intentBuilder.build()
        customChromeTabIntent.launchUrl(requireContext(), Uri.parse(link))
    }
}

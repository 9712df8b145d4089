/*
 * Shows a dialog in which the user picks values for one filter facet. setAndShow has to run first:
 * it stores the facet, the flags, the applied facets and the view model, and then shows the
 * dialog. onCreateDialog builds the controller from those stored values and lays out the views.
 * populateOptions asks the view model for option details, and the observer fills the adapter or
 * shows a retry error. The controller reports selection changes back through the
 * ControllerDelegate methods. The apply and next-action buttons read the controller's criteria,
 * and applying passes those criteria to the delegate and dismisses the dialog.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext.SearchType
import com.tallenix.tradesites.data.model.app.NetworkError
import com.tallenix.tradesites.data.model.app.NetworkErrorAction
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FilterOptionSelectionDelegate
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog
import com.tallenix.tradesites.ui.view.dialog.filterselection.components.FilterSelectionController
import com.tallenix.tradesites.ui.view.dialog.filterselection.components.FilterSelectionDialogAdapter
import com.tallenix.tradesites.ui.view.shared.nextaction.NextActionButton
import com.tallenix.tradesites.ui.view.shared.nextaction.NextActionViewModel

/**
 * Implements ControllerDelegate so the controller built in onCreateDialog can push selection
 * changes back into the adapter and the button bar.
 */
class FilterSelectionDialog : BaseDialog(), FilterSelectionController.ControllerDelegate {

    /**
     * Facet name sent to the view model and logged for analytics; updateContent can replace it
     * while the dialog is open.
     */
    private var facetToFind: String = ""
    private var displayName: String = ""
    /**
     * These flags are only read in onCreateDialog and setupDialog, so later changes do not reach
     * the controller or adapter; only setAndShow writes them, and it does so before showing.
     */
    private var isListingTypeOrCondition = false
    private var isGrossVehicleWeightRating = false
    private var isSpecGroup = false
    private var isSearchingParts = false
    private var isSearchingAttachment = false
    private var isOtherStock = false

    /**
     * Source for currentFilter; it must be set by setAndShow or updateContent before any option
     * request runs.
     */
    private lateinit var appliedFacets: List<AppliedFacet>
    lateinit var nextActions: List<NextActionViewModel<WebListingElasticSearchCriterion>>
    private var searchType: SearchType = SearchType.START
    private lateinit var currentScopeCategoryIDs: List<Int>
    private lateinit var siteName: SiteNames

    private lateinit var viewModel: FilterSelectionViewModel
    private lateinit var filterOptionSelectionDelegate: FilterOptionSelectionDelegate
    private lateinit var controller: FilterSelectionController
    /**
     * Created in setupDialog only when the fragment has a context.
     */
    lateinit var adapter: FilterSelectionDialogAdapter

    private lateinit var dialogTitle: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the next-action buttons followed by the apply button, which is always the last child.
     */
    lateinit var actionButtonWrapper: LinearLayout
    private lateinit var searchField: EditText
    private lateinit var searchFieldCancel: TextView

    /**
     * The Dialog returned by the base class; every findViewById lookup goes through it.
     */
    private lateinit var filterSelectionDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        filterSelectionDialog = super.onCreateDialog(savedInstanceState)
        // The host activity must be a MainActivity, because a cast to any other type throws here.
        siteName = (activity as MainActivity).siteName
        firebaseEventHelper = FirebaseEventHelper(filterSelectionDialog.context,
            EncryptedSharedPreferences(filterSelectionDialog.context))

        // Constructor order differs from setAndShow's parameter order: listing type/condition,
        // gross vehicle weight rating, spec group, parts, attachment.
        controller = FilterSelectionController(
            isListingTypeOrCondition, isGrossVehicleWeightRating, isSpecGroup, isSearchingParts,
            isSearchingAttachment, this
        )

        // A dialog that Android rebuilds itself (after a rotation, say) never had setAndShow, so it
        // closes instead of reading what setAndShow sets.
        if (this::filterOptionSelectionDelegate.isInitialized) setupDialog() else dismiss()
        return filterSelectionDialog
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the next-action buttons on every start, after setupDialog has bound
        // actionButtonWrapper.
        setNextActions()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog logs the facet again.
        firebaseEventHelper?.logChooseOptionEvent(facetToFind)
    }

    override fun updateSelectedStatus(elementsToUpdate: List<Any>) {
        adapter.updateAdapter(elementsToUpdate)
    }

    override fun viewAllCategories() {
        adapter.showAll()
    }

    /**
     * Only the next-action buttons follow the selection; the apply button stays visible.
     */
    override fun hasOptionsSelected(selected: Boolean) {
        updateNextActionsVisibility(selected)
    }

    /**
     * Looks up the grouped criteria; for example, applied facets (make, A) and (make, B) give
     * ["A", "B"] for "make", and an unmatched name gives an empty list.
     */
    override fun currentFilterValues(filterName: String): List<String> {
        val currentFacets = currentFilter()
        val position = currentFacets.indexOfFirst { it.name == filterName }
        return if (position >= 0) {
            currentFacets[position].values
        } else listOf()
    }

    /**
     * Entry point for callers; it stores all state before show so that onCreateDialog, which runs
     * afterwards, can read it.
     */
    fun setAndShow(facetToFind: String, displayName: String, isSearchingAttachment: Boolean,
                   isSpecGroup: Boolean, isSearchingParts: Boolean,
                   isListingTypeOrCondition: Boolean, isGrossVehicleWeightRating: Boolean,
                   isOtherStock: Boolean, searchType: SearchType, appliedFacets: List<AppliedFacet>,
                   nextActions: List<NextActionViewModel<WebListingElasticSearchCriterion>>,
                   currentScopeCategoryIDs: List<Int>, viewModel: FilterSelectionViewModel,
                   delegate: FilterOptionSelectionDelegate, fragmentManager: FragmentManager) {
        this.facetToFind = facetToFind
        this.displayName = displayName
        this.isSearchingAttachment = isSearchingAttachment
        this.isSpecGroup = isSpecGroup
        this.isSearchingParts = isSearchingParts
        this.isListingTypeOrCondition = isListingTypeOrCondition
        this.isGrossVehicleWeightRating = isGrossVehicleWeightRating
        this.isOtherStock = isOtherStock
        this.searchType = searchType
        this.appliedFacets = appliedFacets
        this.nextActions = nextActions
        this.currentScopeCategoryIDs = currentScopeCategoryIDs
        this.viewModel = viewModel
        filterOptionSelectionDelegate = delegate
        show(fragmentManager, "FilterSelectionDialog")
    }

    /**
     * Resets the dialog to a loading state for a new title: it clears the search and hides the
     * next actions. It requests no data itself.
     */
    fun filterShortcutApplied(title: String) {
        firebaseEventHelper?.logChooseOptionEvent(title)
        dialogTitle.text = title
        adapter.loading()
        cancelSearch()
        updateNextActionsVisibility(false)
    }

    /**
     * Swaps in a new facet and new applied facets, then rebuilds the buttons and reloads the
     * options; the views must already be set up.
     */
    fun updateContent(facetToFind: String, appliedFacets: List<AppliedFacet>,
                      nextActions: List<NextActionViewModel<WebListingElasticSearchCriterion>>) {
        this.facetToFind = facetToFind
        this.appliedFacets = appliedFacets
        this.nextActions = nextActions
        setNextActions()
        populateOptions()
    }

    private fun setupDialog() {
        filterSelectionDialog.apply {
            // Android requires window features to be requested before setContentView adds content.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.filter_selection_popup)
            window!!.apply {
                // A transparent window background means only the layout's own background is drawn.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            if (this@FilterSelectionDialog.context != null)
                adapter = FilterSelectionDialogAdapter(requireContext(), isSearchingAttachment, siteName, controller)

            // Order matters: setViews binds the views, setListeners attaches to them, and
            // populateOptions needs both the recycler view and the adapter.
            setViews()
            setListeners()
            populateOptions()
        }
    }

    private fun setViews() {
        filterSelectionDialog.apply {
            recyclerView = findViewById(R.id.recycler_view_selectable)
            actionButtonWrapper = findViewById(R.id.action_button_wrapper)
            searchField = findViewById(R.id.edit_text_option_search)
            searchFieldCancel = findViewById(R.id.search_field_cancel)
            dialogTitle = findViewById(R.id.dialog_title)
            dialogTitle.text = displayName
        }

        // The apply button goes in first at index 0; next actions are later inserted ahead of it,
        // so it stays last.
        addApplyButton()
    }

    private fun addApplyButton() {
        val applyActionViewModel = NextActionViewModel("APPLY") {
            // it is the criteria list that the button's lambda below produces from the
            // controller's current selection.
            apply(it)
        }
        val applyButton = NextActionButton(filterSelectionDialog.context, applyActionViewModel) {
            controller.generateCriterionModels()
        }

        applyButton.visibility = View.VISIBLE
        actionButtonWrapper.addView(applyButton, 0)
    }

    private fun setListeners() {
        filterSelectionDialog.apply {
            findViewById<ImageView>(R.id.ivClose).apply {
                setOnClickListener {
                    this@FilterSelectionDialog.dismiss()
                }
            }

            searchFieldCancel.setOnClickListener {
                cancelSearch()
            }

            // Losing focus clears the query and hides the keyboard; gaining focus shows the cancel
            // control.
            searchField.setOnFocusChangeListener { view, hasFocus ->
                updateSearchFocus(view, hasFocus)
            }

            searchField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Each edit refilters the adapter and then rechecks whether any options remain
                    // to show.
                    adapter.filter(p0.toString())
                    noOptionsCheck()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            })
        }

        // On every layout pass, pads the bottom of the list by the button bar's height so the last
        // rows can scroll clear of the buttons.
        actionButtonWrapper.viewTreeObserver.addOnGlobalLayoutListener {
            val buttonHeight = actionButtonWrapper.height
            recyclerView.setPadding(0,0,0,buttonHeight)
        }
    }

    private fun setNextActions() {
        // The last child is the apply button; every other action button is rebuilt
        for (i in 0 until actionButtonWrapper.childCount - 1) {
            actionButtonWrapper.removeViewAt(0)
        }

        // Each action is inserted at index 0, so actions [A, B] end up ordered B, A, apply.
        if (this::nextActions.isInitialized) {
            for (action in nextActions) {
                val nextActionButton = NextActionButton(filterSelectionDialog.context, action) {
                    controller.generateCriterionModels()
                }
                actionButtonWrapper.addView(nextActionButton, 0)
            }
        }
    }

    /**
     * Attaches the adapter and layout manager only once and shows a loading state. Parts searches
     * send the search type name; listing searches send the category scope and flags instead. The
     * trailing lambda maps an Environment to a domain string.
     */
    internal fun populateOptions() {
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }

        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // The observer is reassigned on each call so that results, including retries, reach this
        // dialog.
        viewModel.observer = observer
        adapter.loading()

        if (isSearchingParts) {
            viewModel.partsFilterDetails(searchType.name, facetToFind, currentFilter()) {
                getDomain(it)
            }
        } else {
            viewModel.listingFilterDetails(facetToFind, currentScopeCategoryIDs,
                currentFilter(), isSearchingAttachment, isSpecGroup, isOtherStock) {
                getDomain(it)
            }
        }
    }

    /**
     * Handles request results: SUCCESS fills or clears the list and shows the buttons. Every other
     * state hides the buttons and shows an error whose RETRY action calls populateOptions again.
     */
    private val observer = object : FilterSelectionObserver {

        override fun complete(details: StatefulResource<TradeSiteFacetedOptionDetailPageModel>) {
            when (details.state) {
                StatefulResource.State.SUCCESS -> {
                    if (details.data?.facetedOption != null) {
                        adapter.update(details.data.facetedOption!!)
                        noOptionsCheck()
                    } else {
                        adapter.clear()
                    }
                    actionButtonWrapper.visibility = View.VISIBLE
                }
                else -> {
                    actionButtonWrapper.visibility = View.GONE
                    adapter.failed(NetworkError(mutableListOf(NetworkErrorAction("RETRY") { populateOptions() })))
                }
            }
        }
    }

    /**
     * Groups applied facets by field name and keeps the order in which names first appear. For
     * example, (make,A), (model,X), (make,B) gives make:[A,B] and model:[X]. Duplicate values are
     * kept, and an empty input gives an empty list. The list is built fresh on each call.
     */
    private fun currentFilter(): MutableList<WebListingElasticSearchCriterion> {
        val criteria = mutableListOf<WebListingElasticSearchCriterion>()
        appliedFacets.forEach { facet ->
            val facetsToCombine = criteria.filter { it.name == facet.fieldName }
            if (facetsToCombine.isNotEmpty()) {
                val combinedValues = mutableListOf<String>()
                combinedValues.addAll(facetsToCombine[0].values)
                combinedValues.add(facet.value)
                facetsToCombine[0].values = combinedValues
            } else {
                val criterion = WebListingElasticSearchCriterion().apply {
                    name = facet.fieldName
                    values = listOf(facet.value)
                }
                criteria.add(criterion)
            }
        }
        return criteria
    }

    /**
     * Passes the chosen criteria to the delegate before closing the dialog.
     */
    private fun apply(facets: List<WebListingElasticSearchCriterion>) {
        filterOptionSelectionDelegate.apply(facets)
        dismiss()
    }

    private fun updateNextActionsVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        // Skips the last child, the apply button; with three children only indices 0 and 1 change.
        for (i in 0 until actionButtonWrapper.childCount - 1) {
            actionButtonWrapper.getChildAt(i).visibility = visibility
        }
    }

    private fun cancelSearch() {
        // Clearing the text fires the TextWatcher, so the adapter filter resets to an empty query.
        searchField.text.clear()
        searchField.clearFocus()

        searchFieldCancel.visibility = View.GONE
        // The safe cast yields null when the fragment has no context, and then hiding the keyboard
        // is skipped.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(searchFieldCancel.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    internal fun noOptionsCheck() {
        // Shows the empty-state text whenever the controller reports zero filters, for example
        // after a search that matches nothing.
        val noOptionsVisibility = if (controller.filterCount() > 0) View.GONE else View.VISIBLE
        filterSelectionDialog.findViewById<TextView>(R.id.text_view_no_options).visibility = noOptionsVisibility
    }

    private fun updateSearchFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            searchFieldCancel.visibility = View.VISIBLE
        } else {
            searchField.text.clear()
            searchFieldCancel.visibility = View.GONE
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * DEV and STG map to their own domain strings; any other environment falls back to the live
     * domain.
     */
    private fun getDomain(environment: Environment): String {
        return getResString(when (environment) {
            Environment.DEV -> R.string.dev_domain
            Environment.STG -> R.string.stg_domain
            else -> R.string.live_domain
        })
    }
}

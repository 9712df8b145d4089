package com.tallenix.tradesites.ui.view.dialog.drilldownselection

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
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.extensions.dialogTitle
import com.tallenix.tradesites.data.extensions.filterName
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField.CATEGORY
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField.MANUFACTURER
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField.MODEL
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.components.DrillDownSelectionController
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.components.DrillDownSelectionDialogAdapter
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.models.DrillDownEquipmentOptionModel
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption.DrillDownOptionViewModel
import com.tallenix.tradesites.ui.view.shared.nextaction.NextActionButton
import com.tallenix.tradesites.ui.view.shared.nextaction.NextActionViewModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel

/**
 * Lists the options for one drill-down search field and lets the user pick one, then hands the
 * pick to the delegate. It is also the controller's delegate, so selection changes come back here
 * to refresh the rows and the shortcut buttons.
 */
class DrillDownSelectionDialog(
): BaseDialog(),
    DrillDownSelectionController.ControllerDelegate {

    /**
     * Each options request sends this value. apply overwrites it when an equipment row is picked,
     * so a later shortcut request in the same dialog searches the side that was chosen.
     */
    private var isSearchingAttachment = false
    private var isSearchingAuctionResults = false
    /**
     * When set, populateOptions builds the two local equipment rows instead of calling the view
     * model, and it wins over showSearchTypeOptions. The "SELECT A CATEGORY" shortcut clears it.
     */
    private var showEquipmentOptions = false
    private var showSearchTypeOptions = false
    /**
     * When false, generateNextActions returns an empty list, so the wrapper holds only the apply
     * button.
     */
    private var filterShortcutsEnabled = false
    private var currentScopeCategoryIDs: List<Int> = listOf()
    private lateinit var drillDownSelectionDialog: Dialog
    private lateinit var tvTitle: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvNoOptions: TextView
    private lateinit var ivClose: ImageView
    private lateinit var etOptionSearch: EditText
    private lateinit var rvOptions: RecyclerView
    private lateinit var llActionButtonWrapper: LinearLayout
    private lateinit var adapter: DrillDownSelectionDialogAdapter
    private lateinit var controller: DrillDownSelectionController
    /**
     * setAndShow replaces this CATEGORY default. filterShortcutApplied then changes it while the
     * dialog stays open, and the title, the controller and each request all follow this field.
     */
    private var drillDownSearchField = CATEGORY
    /**
     * setAndShow always assigns this, using START when the caller passes nothing.
     */
    private lateinit var partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType

    private lateinit var viewModel: DrillDownSelectionViewModel
    private lateinit var drillDownSelectionDelegate: DrillDownSelectionDelegate

    private lateinit var siteNames: SiteNames

    /**
     * Receives the results of getDrillDownSearch. A success with a non-empty propertyValue fills
     * the list, filtered by the current search text, and shows the action buttons. A success with
     * null data or empty values shows the adapter's empty state. Any error state offers a retry,
     * and any other state hides the list.
     */
    private val observer = object : DrillDownSelectionObserver {
        override fun complete(details: StatefulResource<DrillDownSearchModel>) {
            when (details.state) {
                StatefulResource.State.SUCCESS -> {
                    val drilldownOption = details.data?.drillDownSearch
                    if (drilldownOption != null && drilldownOption.propertyValue.isNotEmpty()) {
                        adapter.update(
                            search = drilldownOption,
                            filter = etOptionSearch.text.toString()
                        )
                        llActionButtonWrapper.visibility = View.VISIBLE
                        updateFilterShortcutsVisibility()
                    } else {
                        adapter.noResults()
                    }
                }
                // The retry runs populateOptions again, which reattaches this observer and repeats
                // the request with the current field and filters.
                StatefulResource.State.ERROR_API,
                StatefulResource.State.ERROR_NETWORK,
                StatefulResource.State.ERROR -> adapter.networkError(onRetry = {
                    populateOptions()
                })
                else -> rvOptions.visibility = View.GONE
            }
        }
    }

    /**
     * setupDialog runs here so the views exist before setComponents in onStart binds the adapter
     * to rvOptions.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        drillDownSelectionDialog = super.onCreateDialog(savedInstanceState)
        // siteNames only chooses the labels of the equipment rows.
        siteNames = (activity as MainActivity).siteName
        // A dialog that Android rebuilds itself (after a rotation, say) never had setAndShow, so it
        // closes instead of reading what setAndShow sets.
        if (this::drillDownSelectionDelegate.isInitialized) setupDialog() else dismiss()
        return drillDownSelectionDialog
    }

    /**
     * This runs on every start, so a new controller and adapter replace the previous ones and the
     * options are fetched again.
     */
    override fun onStart() {
        super.onStart()
        setComponents()
        populateOptions()
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper?.logChooseOptionEvent(drillDownSearchField.filterName())
    }

    /**
     * With the observer cleared, results do not reach the views while the dialog is stopped.
     * populateOptions sets it again on the next start.
     */
    override fun onStop() {
        super.onStop()
        viewModel.observer = null
    }

    // ControllerDelegate
    override fun updateSelectedStatus(viewModelsToUpdate: List<DrillDownOptionViewModel>) {
        // The controller calls this after a selection change. It refreshes those rows, shows or
        // hides the shortcuts for the new selection and closes the keyboard.
        adapter.updateViewModels(viewModelsToUpdate)
        updateFilterShortcutsVisibility()
        hideKeyboard()
    }

    override fun selectedValue(): WebListingElasticSearchFacetedSearchProperty? {
        // The controller reads the caller's current value for the active field through this.
        return drillDownSelectionDelegate.currentValue(drillDownSearchField)
    }

    fun setAndShow(
        isSearchingAttachment: Boolean,
        isSearchingAuctionResults: Boolean,
        showEquipmentOptions: Boolean,
        showSearchTypeOptions: Boolean,
        filterShortcutsEnabled: Boolean,
        currentScopeCategoryIDs: List<Int>,
        drillDownSearchField: DrillDownSearchField,
        viewModel: DrillDownSelectionViewModel,
        delegate: DrillDownSelectionDelegate,
        fragmentManager: FragmentManager,
        partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType = TradeSiteFacetedOptionPartsContext.SearchType.START
    ) {
        // Callers must use this instead of plain show. It assigns the lateinit fields (viewModel,
        // delegate, partsSearchType) that onCreateDialog and onStart read, and only then shows the
        // dialog under a fixed tag.
        this.isSearchingAttachment = isSearchingAttachment
        this.isSearchingAuctionResults = isSearchingAuctionResults
        this.showEquipmentOptions = showEquipmentOptions
        this.showSearchTypeOptions = showSearchTypeOptions
        this.filterShortcutsEnabled = filterShortcutsEnabled
        this.currentScopeCategoryIDs = currentScopeCategoryIDs
        this.drillDownSearchField = drillDownSearchField
        this.viewModel = viewModel
        this.drillDownSelectionDelegate = delegate
        this.partsSearchType = partsSearchType
        show(fragmentManager, "DrillDownSelectionDialog")
    }

    /**
     * The order matters. Views must be found before listeners attach to them, and the apply button
     * is added before the next actions, so setNextActions, which keeps the last child, keeps the
     * apply button.
     */
    private fun setupDialog() {
        drillDownSelectionDialog.let {
            // Android requires requestWindowFeature to come before setContentView and throws
            // otherwise.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.drilldown_selection_list_popup)
            // A transparent window background lets the layout's own background show in place of
            // the default frame.
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setViews()
            setListeners()
            setApplyButton()
            setNextActions()
        }
    }

    private fun setViews() {
        tvTitle = drillDownSelectionDialog.findViewById(R.id.dialog_title)
        tvCancel = drillDownSelectionDialog.findViewById(R.id.search_field_cancel)
        tvNoOptions = drillDownSelectionDialog.findViewById(R.id.text_view_no_options)
        etOptionSearch = drillDownSelectionDialog.findViewById(R.id.edit_text_option_search)
        ivClose = drillDownSelectionDialog.findViewById(R.id.ivClose)
        rvOptions = drillDownSelectionDialog.findViewById(R.id.rv_options)
        llActionButtonWrapper = drillDownSelectionDialog.findViewById(R.id.action_button_wrapper)
        // The flag tells dialogTitle whether the dialog is showing equipment or search-type
        // choices rather than field values.
        tvTitle.text = drillDownSearchField.dialogTitle(showSearchTypeOptions || showEquipmentOptions)
        etOptionSearch.background.clearColorFilter()
    }

    private fun setListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }
        tvCancel.setOnClickListener {
            cancelSearchField()
        }
        // Gaining focus shows Cancel. Losing focus clears the text and closes the keyboard.
        etOptionSearch.setOnFocusChangeListener { view, hasFocus ->
            updateSearchFocus(view, hasFocus)
        }
        etOptionSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Each edit filters the adapter again. noOptionsCheck runs after the filter, so the
            // message tracks the result for the new text.
            override fun afterTextChanged(editable: Editable?) {
                adapter.filter(editable.toString())
                noOptionsCheck()
            }
        })
        // This runs on every layout pass. Bottom padding equal to the wrapper's height keeps the
        // last rows from ending up under the action buttons.
        llActionButtonWrapper.viewTreeObserver.addOnGlobalLayoutListener {
            rvOptions.setPadding(0, 0, 0, llActionButtonWrapper.height)
        }
    }

    private fun setComponents() {
        // The controller is built here rather than in setupDialog, so it gets the field set by
        // setAndShow, and it is rebuilt on each start.
        controller = DrillDownSelectionController(drillDownSearchField, this)
        context?.let {
            adapter = DrillDownSelectionDialogAdapter(
                drillDownSelectionDialog.context,
                controller
            )
        }
        // rvOptions is only set because setupDialog already ran in onCreateDialog.
        rvOptions.adapter = adapter
        rvOptions.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Rebuilds the shortcut buttons for the current field. It runs at setup and again after each
     * shortcut.
     */
    private fun setNextActions() {
        val nextActions = generateNextActions()
        // The llActionButtonWrapper contains the apply button as the last child. We only
        // want to delete the "next action" buttons, so we don't remove the last item. Since
        // the next action buttons are being deleted as we iterate through them, we remove the
        // first child once for every child except the last one.
        for (i in 0 until llActionButtonWrapper.childCount - 1) {
            // For example, a wrapper holding one shortcut and apply has childCount 2. The range 0
            // until 1 is computed once, so there is one removeViewAt(0), which leaves apply.
            llActionButtonWrapper.removeViewAt(0)
        }
        nextActions.forEach {
            val context = drillDownSelectionDialog.context
            val nextActionButton = NextActionButton(
                context = context,
                nextActionViewModel = it
            ) { emptyList() }
            // Since we are adding each "next action" button one at a time, we
            // add them to position 0 to ensure that their order versus the
            // apply button remains correct.
            llActionButtonWrapper.addView(nextActionButton, 0)
        }
    }

    /**
     * The APPLY button sends the selection and closes the dialog.
     */
    private fun setApplyButton() {
        val context = drillDownSelectionDialog.context
        val viewModel = NextActionViewModel<DrillDownInput>(
            title = "APPLY",
            onClick = {
                apply(true)
            }
        )
        val applyButton = NextActionButton(
            context = context,
            nextActionViewModel = viewModel
        ) { emptyList() }
        applyButton.visibility = View.VISIBLE
        llActionButtonWrapper.addView(applyButton, 0)
    }

    /**
     * Sends the controller's selected option to the delegate for the current field, and sends
     * nothing when no option is selected. An equipment row also sets isSearchingAttachment for
     * later requests. The shortcut path passes false so the dialog stays open for the next field.
     */
    private fun apply(shouldDismiss: Boolean) {
        controller.selectedOption()?.let {
            drillDownSelectionDelegate.apply(it.value, drillDownSearchField)
            (it.value as? DrillDownEquipmentOptionModel)?.let { model ->
                isSearchingAttachment = model.isAttachmentOption
            }
        }
        if (shouldDismiss) {
            drillDownSelectionDialog.dismiss()
        }
    }

    /**
     * Runs on start, on retry and after a shortcut. It reattaches the observer cleared in onStop,
     * shows loading and hides the action buttons until options arrive. Equipment and search-type
     * rows are built locally and shown at once. Otherwise the view model is queried with the
     * delegate's current filters, and getDomain turns the environment into the domain string.
     */
    internal fun populateOptions() {
        if (viewModel.observer == null) {
            viewModel.observer = observer
        }
        adapter.loading()
        llActionButtonWrapper.visibility = View.GONE

        when {
            showEquipmentOptions -> showEquipmentOptions()
            showSearchTypeOptions -> showSearchTypeOptions()
            else -> {
                viewModel.getDrillDownSearch(
                    searchField = drillDownSearchField,
                    currentFilter = drillDownSelectionDelegate.currentFilters(),
                    isSearchingAttachment = isSearchingAttachment,
                    isSearchingAuctionResults = isSearchingAuctionResults,
                    currentScopeCategoryIDs = currentScopeCategoryIDs.toMutableList(),
                ) { getDomain(it) }
            }
        }
    }

    private fun cancelSearchField() {
        // Clearing the text fires afterTextChanged, which resets the adapter filter. Clearing
        // focus then runs updateSearchFocus.
        etOptionSearch.text.clear()
        etOptionSearch.clearFocus()
        tvCancel.visibility = View.GONE
        hideKeyboard()
    }

    private fun noOptionsCheck() {
        // set 'no options' message visibility
        val visibility = when {
            controller.filterOptions.isEmpty() -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }
        // The visibility is written only when it changes.
        if (visibility != tvNoOptions.visibility) {
            tvNoOptions.visibility = visibility
        }
    }

    /**
     * The window token of the view that lost focus is used to hide the keyboard.
     */
    private fun updateSearchFocus(it: View, hasFocus: Boolean) {
        if (hasFocus) {
            tvCancel.visibility = View.VISIBLE
        } else {
            // Clearing the text on blur also resets the list filter through the text watcher.
            etOptionSearch.text.clear()
            tvCancel.visibility = View.GONE
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Builds the main row and the add-on row, labelled by siteNames, and exactly one of them is
     * marked selected. For example, on RV_UNIVERSE with isSearchingAttachment true, "RV
     * Components" is the selected row.
     */
    private fun showEquipmentOptions() {
        val title = if (siteNames == SiteNames.RV_UNIVERSE) "RVs" else if (siteNames == SiteNames.TRUCK) "Trucks & Trailers" else "Equipment"
        val subTitle = if (siteNames == SiteNames.RV_UNIVERSE) "RV Components" else if (siteNames == SiteNames.TRUCK) "Components" else "Attachment"
        adapter.update(
            equipmentOptions = listOf(
                DrillDownEquipmentOptionModel(
                    displayText = title,
                    isAttachmentOption = false,
                    isSelectedOption = !isSearchingAttachment
                ),
                DrillDownEquipmentOptionModel(
                    displayText = subTitle,
                    isAttachmentOption = true,
                    isSelectedOption = isSearchingAttachment
                )
            ),
            filter = etOptionSearch.text.toString()
        )
        llActionButtonWrapper.visibility = View.VISIBLE
        updateFilterShortcutsVisibility()
    }

    private fun showSearchTypeOptions() {
        // The parts search-type rows are built by the adapter with partsSearchType preselected.
        adapter.updatePartsSearchTypeOptions(
            selectedOption = partsSearchType,
            filter = etOptionSearch.text.toString())
        llActionButtonWrapper.visibility = View.VISIBLE
        updateFilterShortcutsVisibility()
    }

    /**
     * Builds at most one shortcut. There is none when shortcuts are disabled, "SELECT A CATEGORY"
     * while the equipment rows show, and otherwise CATEGORY leads to MANUFACTURER and MANUFACTURER
     * to MODEL. Every other field gets none.
     */
    private fun generateNextActions(): List<NextActionViewModel<DrillDownInput>> =
        when {
            !filterShortcutsEnabled -> listOf()
            // The click clears showEquipmentOptions before switching, so populateOptions fetches
            // categories instead of rebuilding the equipment rows.
            showEquipmentOptions -> {
                listOf(
                    NextActionViewModel<DrillDownInput>(
                        title = "SELECT A CATEGORY",
                        onClick = {
                            showEquipmentOptions = false
                            filterShortcutApplied(CATEGORY)
                        }
                    )
                )
            }
            else -> {
                when (drillDownSearchField) {
                    CATEGORY -> {
                        listOf(
                            NextActionViewModel<DrillDownInput>(
                                title = "SELECT A MANUFACTURER",
                                onClick = {
                                    filterShortcutApplied(MANUFACTURER)
                                }
                            )
                        )
                    }
                    MANUFACTURER -> {
                        listOf(
                            NextActionViewModel<DrillDownInput>(
                                title = "SELECT A MODEL",
                                onClick = {
                                    filterShortcutApplied(MODEL)
                                }
                            )
                        )
                    }
                    else -> listOf()
                }
            }
        }

    /**
     * apply(false) runs first because it sends the choice under drillDownSearchField, which still
     * names the old field. Then the title, the controller, the search box and the list move to
     * nextField, and the shortcuts are rebuilt for it.
     */
    private fun filterShortcutApplied(nextField: DrillDownSearchField) {
        firebaseEventHelper?.filterNextAction(nextField.filterName())
        apply(false)
        drillDownSearchField = nextField
        tvTitle.text = drillDownSearchField.dialogTitle()
        controller.updateSearchField(drillDownSearchField)
        cancelSearchField()
        populateOptions()
        updateFilterShortcutsVisibility()
        setNextActions()
    }

    internal fun updateFilterShortcutsVisibility() {
        // Shortcuts show while the equipment rows are listed or when the selected option is a
        // faceted property value, and are hidden otherwise.
        val visibility = when {
            showEquipmentOptions -> View.VISIBLE
            controller.selectedOption()?.value is WebListingElasticSearchFacetedSearchProperty -> {
                View.VISIBLE
            }
            else -> View.GONE
        }
        // The loop stops before the last child, so the apply button is left as it is.
        for (index in 0 until llActionButtonWrapper.childCount - 1) {
            val actionButton = llActionButtonWrapper.getChildAt(index)
            actionButton.visibility = visibility
        }
    }

    /**
     * DEV and STG each map to their own domain string, and any other environment gets the live
     * domain.
     */
    private fun getDomain(environment: EnvironmentProvider.Environment) = if (environment == EnvironmentProvider.Environment.DEV) {
        getResString(R.string.dev_domain)
    } else if (environment == EnvironmentProvider.Environment.STG) {
        getResString(R.string.stg_domain)
    } else {
        getResString(R.string.live_domain)
    }
    /**
     * tvCancel's window token is used because tvCancel sits in the dialog's window.
     */
    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(tvCancel.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

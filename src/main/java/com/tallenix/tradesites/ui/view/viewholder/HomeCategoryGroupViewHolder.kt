/*
 * Binds one home-screen row that holds a three-column category grid and a tabbed drill-down search
 * form. bind wires the click listeners, fills the grid, then has the segment controller build its
 * segments, each with an input delegate that refreshes that segment. Selecting a tab restyles all
 * five tabs, stores the index in the controller, and refreshes model-picker enablement, the clear
 * button and the shared drill-down adapter. The controller's selected segment is the state read by
 * search, clear and the delegates, so its index must be set before any of them run.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeCategoryAdapter
import com.tallenix.tradesites.ui.home.adapter.HomeDrillDownSearchAdapter
import com.tallenix.tradesites.ui.home.drilldownsearch.classes.HomeSearchSegmentController
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownEquipmentTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownSearchTypeInput
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeCategoryGroupViewHolder(
    itemView: View,
    private val context: Context,
    private val siteName: String,
    private val searchSegmentController: HomeSearchSegmentController,
    private val homeDrillDownSearchDelegate: HomeDrillDownSearchDelegate
): RecyclerView.ViewHolder(itemView) {

    /**
     * Each inner list keeps its own pool, and both pools live as long as this holder, so a rebind
     * reuses recycled views.
     */
    private val categoryViewPool = RecyclerView.RecycledViewPool()
    private val drillDownViewPool = RecyclerView.RecycledViewPool()

    /**
     * One adapter serves every segment; updateAdapter swaps in the selected segment's inputs
     * rather than creating a new adapter.
     */
    private val homeSearchGroupAdapter = HomeDrillDownSearchAdapter(homeDrillDownSearchDelegate)

    /**
     * Order matters: setDrillDownSearch initializes the controller's segments, which the tab
     * titles and the selection read.
     */
    fun bind(categories: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener) {
        setListeners(itemClickListener)
        setCategories(categories, itemClickListener)
        setDrillDownSearch()
    }

    /**
     * Search sends the selected segment's inputs plus the auction-results flag; tapping either
     * wrapper layout only hides the keyboard.
     */
    private fun setListeners(itemClickListener: HomeRecyclerViewListener) {
        itemView.findViewById<ConstraintLayout>(R.id.categories_layout).setOnClickListener {
            itemClickListener.hideKeyboard()
        }
        itemView.findViewById<ConstraintLayout>(R.id.cl_drill_down_wrapper).setOnClickListener {
            itemClickListener.hideKeyboard()
        }
        itemView.findViewById<TextView>(R.id.search_button).setOnClickListener {
            homeDrillDownSearchDelegate.search(searchSegmentController.selectedSegment(), searchSegmentController.auctionResultsSegmentSelected())
        }
        itemView.findViewById<TextView>(R.id.clear_button).setOnClickListener {
            clear()
        }
    }

    private fun setCategories(categories: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener) {
        // Only categories with sectionGroupID 1 are shown; if none match, the grid is empty.
        val filteredCategories = categories.filter { it.sectionGroupID == 1 }
        itemView.findViewById<RecyclerView>(R.id.recycler_view_categories).apply {
            // A new layout manager and adapter are built on every bind, while the view pool is
            // kept.
            layoutManager = GridLayoutManager(context, 3)
            adapter = HomeCategoryAdapter(filteredCategories, siteName).apply {
                this.itemClickListener = itemClickListener
            }
            setRecycledViewPool(categoryViewPool)
        }
    }

    private fun setDrillDownSearch() {
        // The controller gets a factory that it calls with a segment index to make each segment's
        // delegate; the emptiness checks in setSegmentTitles depend on this having run.
        searchSegmentController.initializeSegments(::newDrillDownInputDelegate)
        setSegmentTitles(context)
        setDrillDownRecyclerView()

        // Reapplies the index stored in the controller, so a rebound row keeps the tab that was
        // chosen before.
        segmentSelected(searchSegmentController.selectedIndex)
        setDrillDownRecyclerView()
    }

    private fun setSegmentTitles(context: Context) {
        itemView.findViewById<TextView>(R.id.segment_one).text = context.getString(R.string.home_search_segment_one)
        itemView.findViewById<TextView>(R.id.segment_one).setOnClickListener {
            segmentSelected(1)
        }

        // Segment two is hidden when the controller has no inputs for index 2. Segments four and
        // five follow the same rule, while one and three are never hidden here.
        if (searchSegmentController.segmentByIndex(2).isEmpty()) {
            itemView.findViewById<TextView>(R.id.segment_two).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.segment_two).text = context.getString(R.string.home_search_segment_two)
        itemView.findViewById<TextView>(R.id.segment_two).setOnClickListener {
            segmentSelected(2)
        }
        itemView.findViewById<TextView>(R.id.segment_three).text = context.getString(R.string.home_search_attachments)
        itemView.findViewById<TextView>(R.id.segment_three).setOnClickListener {
            segmentSelected(3)
        }

        if (searchSegmentController.segmentByIndex(4).isEmpty()) {
            itemView.findViewById<TextView>(R.id.segment_four).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.segment_four).text = context.getString(R.string.home_search_segment_four)
        itemView.findViewById<TextView>(R.id.segment_four).setOnClickListener {
            segmentSelected(4)
        }

        if (searchSegmentController.segmentByIndex(5).isEmpty()) {
            itemView.findViewById<TextView>(R.id.segment_five).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.segment_five).text = context.getString(R.string.home_search_segment_five)
        itemView.findViewById<TextView>(R.id.segment_five).setOnClickListener {
            segmentSelected(5)
        }
    }

    private fun setDrillDownRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.recycler_view_segment_content).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = homeSearchGroupAdapter
            setRecycledViewPool(drillDownViewPool)
        }
    }

    private fun segmentSelected(index: Int) {
        // Picks each tab's rounded edge from which later tabs are visible. Example: if five is
        // gone and four is visible, three is CENTER and four is RIGHT. If both are gone, three is
        // RIGHT.
        val attachmentSegmentPosition = if (itemView.findViewById<TextView>(R.id.segment_five).visibility == View.VISIBLE) SegmentPosition.CENTER else if (itemView.findViewById<TextView>(R.id.segment_four).visibility == View.VISIBLE) SegmentPosition.CENTER else SegmentPosition.RIGHT
        val auctionSegmentPosition = if (itemView.findViewById<TextView>(R.id.segment_five).visibility == View.VISIBLE) SegmentPosition.CENTER else SegmentPosition.RIGHT

        // Every tab is first reset to unselected, then only the tab matching index is highlighted.
        // An index outside 1 to 5 leaves all tabs unselected but still updates the content.
        updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_one), false, SegmentPosition.LEFT)
        updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_two), false, SegmentPosition.CENTER)
        updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_three), false, attachmentSegmentPosition)
        updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_four), false, auctionSegmentPosition)
        updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_five), false, SegmentPosition.RIGHT)

        when (index) {
            1 -> updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_one), true, SegmentPosition.LEFT)
            2 -> updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_two), true, SegmentPosition.CENTER)
            3 -> updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_three), true, attachmentSegmentPosition)
            4 -> updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_four), true, auctionSegmentPosition)
            5 -> updateSegmentStyle(itemView.findViewById<TextView>(R.id.segment_five), true, SegmentPosition.RIGHT)
        }

        updateSegmentContent(index)
    }

    private fun updateSegmentContent(index: Int) {
        // Stored first because the following calls read the segment through the controller's
        // selectedIndex.
        searchSegmentController.selectedIndex = index
        updatePickerEnablement(searchSegmentController.selectedSegment())
        updateClearButtonVisibility(searchSegmentController.selectedSegment())
        homeSearchGroupAdapter.updateAdapter(searchSegmentController.selectedSegment())
    }

    private fun updatePickerEnablement(drillDownInputList: List<DrillDownInput>) {
        // Acts only when the segment has both a manufacturer and a model input, using the first of
        // each. Model stays disabled until a manufacturer value is set.
        if ((drillDownInputList.any { it.searchField == DrillDownSearchField.MANUFACTURER }) && drillDownInputList.any { it.searchField == DrillDownSearchField.MODEL }) {
            val manufacturerInput = drillDownInputList.filter { it.searchField == DrillDownSearchField.MANUFACTURER }[0]
            val modelInput = drillDownInputList.filter { it.searchField == DrillDownSearchField.MODEL }[0]

            modelInput.enabled = manufacturerInput.value != null
        }
    }

    private fun updateClearButtonVisibility(drillDownInputList: List<DrillDownInput>) {
        // On the parts segment, clear is shown only when a search-type input exists and has
        // optionSelected. On other segments it is hidden while every value is null, and an empty
        // list counts as all null.
        val isHidden = if (searchSegmentController.partsSegmentSelected()) {
            val drillDownSearchTypeInput = drillDownInputList.filterIsInstance<DrillDownSearchTypeInput>().firstOrNull()
            drillDownSearchTypeInput == null || !drillDownSearchTypeInput.optionSelected
        } else {
            drillDownInputList.all { it.value == null }
        }

        itemView.findViewById<TextView>(R.id.clear_button).visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    private fun clear() {
        // Only the selected segment is cleared; inputs in other segments keep their values.
        for (input in searchSegmentController.selectedSegment()) {
            input.value = null
            if (input is DrillDownEquipmentTypeInput) {
                input.searchingAttachment = false
            }
            if (input is DrillDownSearchTypeInput) {
                input.reset()
            }
        }
        // Refreshing afterwards re-disables the model picker and hides the clear button, because
        // all values are now null.
        updateSegmentContent(searchSegmentController.selectedIndex)
    }

    /**
     * The delegate captures segmentIndex. updateSiblings refreshes that segment and also makes it
     * the controller's selected index, without restyling the tabs.
     */
    private fun newDrillDownInputDelegate(segmentIndex: Int): DrillDownInputDelegate {
        return object : DrillDownInputDelegate {
            override fun updateSiblings() {
                updateSegmentContent(segmentIndex)
            }
            override fun getSiblings(): List<DrillDownInput> {
                return searchSegmentController.segmentByIndex(segmentIndex)
            }
        }
    }

    /**
     * Chooses which rounded background drawable a tab gets.
     */
    private enum class SegmentPosition {
        LEFT, CENTER, RIGHT
    }

    /**
     * CENTER uses the else branch in both cases. Colors come from the view's own context, not the
     * holder's context field.
     */
    private fun updateSegmentStyle(textView: TextView, selected: Boolean, segmentPosition: SegmentPosition) {
        if (selected) {
            textView.setTextColor(textView.context.getColor(R.color.segmentControlSelected))
            textView.background = when(segmentPosition) {
                SegmentPosition.LEFT -> ContextCompat.getDrawable(textView.context, R.drawable.segment_selected_left_background)
                SegmentPosition.RIGHT -> ContextCompat.getDrawable(textView.context, R.drawable.segment_selected_right_background)
                else -> ContextCompat.getDrawable(textView.context, R.drawable.segment_selected_center_background)
            }
        } else {
            textView.setTextColor(textView.context.getColor(R.color.segmentControlUnselected))
            textView.background = when(segmentPosition) {
                SegmentPosition.LEFT -> ContextCompat.getDrawable(textView.context, R.drawable.segment_unselected_left_background)
                SegmentPosition.RIGHT -> ContextCompat.getDrawable(textView.context, R.drawable.segment_unselected_right_background)
                else -> ContextCompat.getDrawable(textView.context, R.drawable.segment_unselected_center_background)
            }
        }
    }
}

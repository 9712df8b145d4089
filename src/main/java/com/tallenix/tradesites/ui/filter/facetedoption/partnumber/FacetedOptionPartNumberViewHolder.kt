/*
 * Shows one part-number filter row with a heading, an editable part number, a collapsible
 * starts-with/exact-match segmented control and an apply button. bind fills the views from a
 * faceted option and a search type, wires every listener, and collapses the control. Between binds
 * the row keeps the option name and the selected search type in fields. Taps report to the
 * delegate: apply sends a criterion built from the typed text, the segmented labels report a
 * changed search type, and focusing the field reports the row's adapter position.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.partnumber

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.filter.facetedoption.base.BaseFacetedOptionViewHolder

class FacetedOptionPartNumberViewHolder(itemView: View, context: Context, private val facetedOptionPartNumberDelegate: FacetedOptionPartNumberDelegate) : BaseFacetedOptionViewHolder(itemView, context) {

    /**
     * Set by bind and read by apply, so apply submits under the name of the option last bound.
     */
    private var facetedOptionName = ""
    /**
     * Mirrors the segmented control; only updateSegmentedControl writes it, and the two tap
     * handlers compare against it to ignore taps on the side already selected.
     */
    private var selectedSearchType = TradeSiteFacetedOptionPartsContext.SearchType.START

    /**
     * Runs on each bind of a recycled row; each setOnClickListener and setOnFocusChangeListener
     * call replaces the earlier listener, so handlers do not pile up.
     */
    fun bind(facetedOption: WebListingElasticSearchFacetedSearch, searchType: TradeSiteFacetedOptionPartsContext.SearchType) {
        // Sets selectedSearchType and both label states from the passed type before any listener
        // is wired.
        updateSegmentedControl(searchType)

        facetedOptionName = facetedOption.name
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName
        // Expects at least one propertyValue holding at least one value; an empty list at either
        // level makes this indexing throw.
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setText(facetedOption.propertyValue[0].values[0])
        // Reports only gaining focus, not losing it, passing the row's current adapter position.
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                facetedOptionPartNumberDelegate.editFieldFocused(absoluteAdapterPosition)
            }
        }

        itemView.findViewById<LinearLayout>(R.id.apply_filters_button).setOnClickListener {
            apply()
        }

        itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener { v -> mainWrapperClicked(v) }

        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
            togglePartNumberEntryVisibility()
        }

        itemView.findViewById<TextView>(R.id.text_view_starts_with).setOnClickListener {
            // Example: with EXACT selected, tapping starts-with tells the delegate START and then
            // redraws the control as START; with START already selected the tap does nothing.
            if (selectedSearchType == TradeSiteFacetedOptionPartsContext.SearchType.EXACT) {
                facetedOptionPartNumberDelegate.partSearchTypeToggled(TradeSiteFacetedOptionPartsContext.SearchType.START)
                updateSegmentedControl(TradeSiteFacetedOptionPartsContext.SearchType.START)
            }
        }

        itemView.findViewById<TextView>(R.id.text_view_exact_match).setOnClickListener {
            if (selectedSearchType == TradeSiteFacetedOptionPartsContext.SearchType.START) {
                facetedOptionPartNumberDelegate.partSearchTypeToggled(TradeSiteFacetedOptionPartsContext.SearchType.EXACT)
                updateSegmentedControl(TradeSiteFacetedOptionPartsContext.SearchType.EXACT)
            }
        }

        // Collapses the segmented control at the end of every bind, so a reused row never keeps
        // the previous row's expanded state.
        togglePartNumberEntryVisibility(true)
    }

    /**
     * Builds a one-element values list from the field's current text, taken as typed with no
     * trimming, and hands it with the bound option name to the delegate.
     */
    private fun apply() {
        val facetedOptionToSubmit = WebListingElasticSearchCriterion()
        facetedOptionToSubmit.name = facetedOptionName
        val partNumberValueArray = listOf(itemView.findViewById<EditText>(R.id.edit_text_part_number).text.toString())
        facetedOptionToSubmit.values = partNumberValueArray

        facetedOptionPartNumberDelegate.partNumberSearched(facetedOptionToSubmit)

    }

    /**
     * Keeps the selected flag and text colour of the two labels opposite each other; the selected
     * flags are always set, while colours are only applied when context is non-null.
     */
    private fun updateSegmentedControl(selectionOption: TradeSiteFacetedOptionPartsContext.SearchType) {
        selectedSearchType = selectionOption
        when (selectionOption) {
            TradeSiteFacetedOptionPartsContext.SearchType.START -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = false
                context?.getColor(R.color.segmentControlSelected)?.let {itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(it)}
                context?.getColor(R.color.segmentControlUnselected)?.let {itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(it)}
            }
            TradeSiteFacetedOptionPartsContext.SearchType.EXACT -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = true
                context?.getColor(R.color.segmentControlUnselected)?.let {itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(it)}
                context?.getColor(R.color.segmentControlSelected)?.let {itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(it)}
            }
            else -> {}
        }
    }

    /**
     * Hides the keyboard first, then collapses the control when hide is true or it is currently
     * shown, and expands it only when it is GONE and hide is false; the chevron points down when
     * collapsed and up when expanded.
     */
    private fun togglePartNumberEntryVisibility(hide: Boolean = false) {
        super.hideKeyboard(itemView)
        if (hide || itemView.findViewById<LinearLayout>(R.id.segmented_control_wrapper).visibility != View.GONE) {
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
            itemView.findViewById<LinearLayout>(R.id.segmented_control_wrapper).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
            itemView.findViewById<LinearLayout>(R.id.segmented_control_wrapper).visibility = View.VISIBLE
        }
    }

    private fun mainWrapperClicked(v: View) {
        // Taps outside the part number field and the segmented control drop the keyboard and clear focus
        if (v.id != tallenix.machinery.app.R.id.edit_text_part_number && v.id != tallenix.machinery.app.R.id.text_view_starts_with && v.id != tallenix.machinery.app.R.id.text_view_exact_match) {
            super.hideKeyboard(v)
            // focusedChild is the direct child of main_wrapper that holds or contains focus, or
            // null when none does.
            var focusedView = itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
            val clearedViews = mutableSetOf<View>()
            // Repeats until main_wrapper reports no focused child or focus lands on a view already
            // cleared, since clearing one view can leave focus on another.
            while (focusedView != null && clearedViews.add(focusedView)) {
                focusedView.clearFocus()
                focusedView = itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
            }
        }
    }
}

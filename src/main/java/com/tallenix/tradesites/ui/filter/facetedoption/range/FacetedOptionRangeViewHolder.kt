/*
 * Shows one range facet as a collapsible row with minimum and maximum fields and turns the entered
 * pair into a search criterion. bind fills the title and both fields from any applied facet and
 * always starts the row collapsed. Tapping the header toggles the input area. The apply button
 * checks the text and then either sends FilterRangeDelegate a criterion whose single value is
 * "min*max" or reports an invalid range. Focusing either field reports the holder's adapter
 * position to the same delegate.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.range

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
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.ui.filter.facetedoption.base.BaseFacetedOptionViewHolder
import com.tallenix.tradesites.util.ViewUtil

class FacetedOptionRangeViewHolder(
    itemView: View,
    context: Context,
    private val filterRangeDelegate: FilterRangeDelegate
): BaseFacetedOptionViewHolder(itemView, context) {

    /**
     * Tracks whether the range inputs are expanded. It is reset to false on every bind, so a
     * recycled holder starts collapsed.
     */
    private var displayInput = false

    /**
     * Kept from bind so apply can name the criterion. It stays empty until bind runs.
     */
    private var facetedOptionName: String = ""

    fun bind(facetedOption: WebListingElasticSearchFacetedSearch, appliedFacet: AppliedFacet?) {
        this.facetedOptionName = facetedOption.name

        val textView = itemView.findViewById<TextView>(R.id.text_view_faceted_option)
        textView.text = facetedOption.displayName

        // Listeners are set again on each bind. Each setter replaces the previous listener, so
        // repeated binds do not stack handlers.
        setListeners()
        displayInput = false
        updateVisibility(false)
        setupEditTexts(facetedOption, appliedFacet)
    }

    private fun setListeners() {
        itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener {
            hideKeyboard(itemView)
        }

        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
            facetedOptionWrapperClicked()
        }

        itemView.findViewById<LinearLayout>(R.id.apply_filters_button).setOnClickListener {
            apply()
        }

        itemView.findViewById<ConstraintLayout>(R.id.min_wrapper).setOnClickListener {
            context?.let { safeContext ->
                val editText = itemView.findViewById<EditText>(R.id.edit_text_min_value)

                ViewUtil.focusAndShowKeyboard(editText, safeContext)
            }
        }

        itemView.findViewById<ConstraintLayout>(R.id.max_wrapper).setOnClickListener {
            context?.let { safeContext ->
                val editText = itemView.findViewById<EditText>(R.id.edit_text_max_value)

                ViewUtil.focusAndShowKeyboard(editText, safeContext)
            }
        }
    }

    private fun setupEditTexts(facetedOption: WebListingElasticSearchFacetedSearch, appliedFacet: AppliedFacet?) {
        // The applied value is split on the first "*": "10*50" gives min "10" and max "50", and
        // "*50" gives "" and "50". With no "*", substringBefore and substringAfter both return the
        // whole string, so "10" fills both fields.
        val value = appliedFacet?.value ?: ""
        val minValue = value.substringBefore("*")
        val maxValue = value.substringAfter("*")

        with(itemView.findViewById<EditText>(R.id.edit_text_min_value)) {
            setText(minValue)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // absoluteAdapterPosition is read when focus arrives, not at bind time, so it
                    // reflects the holder's current position.
                    filterRangeDelegate.editFieldFocused(absoluteAdapterPosition)
                }
            }
        }
        itemView.findViewById<TextView>(R.id.text_view_min_prefix).text = facetedOption.formatPrefix
        itemView.findViewById<TextView>(R.id.text_view_min_suffix).text = facetedOption.formatSuffix

        with(itemView.findViewById<EditText>(R.id.edit_text_max_value)) {
            setText(maxValue)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    filterRangeDelegate.editFieldFocused(absoluteAdapterPosition)
                }
            }
        }
        itemView.findViewById<TextView>(R.id.text_view_max_prefix).text = facetedOption.formatPrefix
        itemView.findViewById<TextView>(R.id.text_view_max_suffix).text = facetedOption.formatSuffix
    }

    private fun updateVisibility(isVisible: Boolean) {
        if (isVisible) {
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
            itemView.findViewById<ConstraintLayout>(R.id.range_wrapper).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
            itemView.findViewById<ConstraintLayout>(R.id.range_wrapper).visibility = View.GONE
        }
    }

    private fun facetedOptionWrapperClicked() {
        hideKeyboard(itemView)

        displayInput = !displayInput

        // Both branches only mirror the new flag. Expanded shows range_wrapper with chevron_up;
        // collapsed hides it with GONE so it takes no space.
        if (displayInput) {
            updateVisibility(true)
        } else {
            updateVisibility(false)
        }
    }

    private fun apply() {
        val minValue = itemView.findViewById<EditText>(R.id.edit_text_min_value).text.toString()
        val maxValue = itemView.findViewById<EditText>(R.id.edit_text_max_value).text.toString()

        // The raw text is sent, so an open end stays empty: a min of 100 with a blank max gives
        // "100*".
        if (validRange(minValue, maxValue)) {
            val criterion = WebListingElasticSearchCriterion()
            criterion.name = facetedOptionName
            criterion.values = listOf("$minValue*$maxValue")

            filterRangeDelegate.apply(criterion)
        } else {
            filterRangeDelegate.invalidRange()
        }

        hideKeyboard(itemView)
    }

    /**
     * Accepts a range when at least one bound is given and every given bound parses as a Double.
     * When both are given, min must not exceed max. For example, "5","" is true; "","" is false;
     * "9","3" is false; "a","" is false.
     */
    private fun validRange(min: String, max: String): Boolean {
        if (min.isEmpty() && max.isEmpty()) {
            return false
        }

        if (min.isNotEmpty() && max.isNotEmpty()) {
            val minNumber = min.toDoubleOrNull()
            val maxNumber = max.toDoubleOrNull()

            return minNumber != null && maxNumber != null && minNumber <= maxNumber
        }

        if (min.isNotEmpty()) {
            return min.toDoubleOrNull() != null
        }

        // Only max is set here, and it passes when it parses.
        return !(max.isNotEmpty() && max.toDoubleOrNull() == null)
    }
}

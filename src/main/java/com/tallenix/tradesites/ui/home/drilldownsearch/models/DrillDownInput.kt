/*
 * Base model for one drill-down search field, holding its selected facet value and an attachment
 * flag. Siblings come from the delegate, so setting a value clears dependent siblings before
 * asking for a refresh. currentSegmentFilters turns each sibling that has a value into a search
 * criterion. Subclasses override placeHolder for their own labels.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.models

import com.tallenix.tradesites.data.extensions.displayText
import com.tallenix.tradesites.data.extensions.filterName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate

open class DrillDownInput(
    val drillDownType: DrillDownType,
    var enabled: Boolean,
    val searchField: DrillDownSearchField,
    val searchingAuctionResults: Boolean,
    var drillDownInputDelegate: DrillDownInputDelegate
) {
    var value: WebListingElasticSearchFacetedSearchProperty? = null

    var searchingAttachment = false

    /**
     * Clearing follows the field hierarchy: a CATEGORY change clears MODEL, MANUFACTURER and
     * FITS_TO_CATEGORY siblings, and a MANUFACTURER change clears only MODEL. Any other field
     * clears nothing but still triggers the refresh.
     */
    fun updateValue(value: WebListingElasticSearchFacetedSearchProperty?) {
        this.value = value

        //reset sibling values if necessary
        for (sibling in drillDownInputDelegate.getSiblings()) {
            if (searchField == DrillDownSearchField.CATEGORY) {
                if (sibling.searchField == DrillDownSearchField.MODEL ||
                    sibling.searchField == DrillDownSearchField.MANUFACTURER ||
                    sibling.searchField == DrillDownSearchField.FITS_TO_CATEGORY
                ) {
                    sibling.value = null
                }
            }

            if (searchField == DrillDownSearchField.MANUFACTURER) {
                if (sibling.searchField == DrillDownSearchField.MODEL) {
                    sibling.value = null
                }
            }
        }
        drillDownInputDelegate.updateSiblings()
    }

    fun currentSegmentFilters(checkForGroup: Boolean = false): List<WebListingElasticSearchCriterion> {
        val values = mutableListOf<WebListingElasticSearchCriterion>()
        for (sibling in drillDownInputDelegate.getSiblings()) {
            // Siblings with a null value add no criterion. Because && binds tighter than ||, the
            // group case holds when checkForGroup is set and the sibling is CATEGORY, or when the
            // sibling is MODEL and its value is a group.
            sibling.value?.let { selectedProperty ->
                val checkModelGroup =
                    (checkForGroup && sibling.searchField == DrillDownSearchField.CATEGORY || (sibling.searchField == DrillDownSearchField.MODEL && sibling.value!!.isGroup))

                val checkSearchName =
                    if (checkModelGroup && sibling.searchField == DrillDownSearchField.MODEL) {
                        "ModelGroup"
                    } else {
                        sibling.searchField.filterName()
                    }

                val criterion = WebListingElasticSearchCriterion().apply {
                    name = checkSearchName

                    // Example: a MODEL sibling whose value isGroup becomes name ModelGroup with
                    // values [iD], while a CATEGORY sibling with checkForGroup true keeps its
                    // filter name but also sends [iD].
                    this.values = if (checkModelGroup)
                        listOf(sibling.value!!.iD)
                    else
                        sibling.value!!.values
                }

                values.add(criterion)

            }

        }
        return values
    }

    open fun placeHolder(): String {
        return searchField.displayText()
    }

    /**
     * Returns the first PICKER sibling bound to the given field, or null when none matches.
     */
    fun pickerSibling(drillDownSearchField: DrillDownSearchField): DrillDownInput? {
        return drillDownInputDelegate.getSiblings().firstOrNull { sibling ->
            sibling.drillDownType == DrillDownType.PICKER && sibling.searchField == drillDownSearchField
        }
    }
}

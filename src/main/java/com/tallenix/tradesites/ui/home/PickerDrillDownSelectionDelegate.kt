package com.tallenix.tradesites.ui.home

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownEquipmentTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownSearchTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownType
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDelegate
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.models.DrillDownEquipmentOptionModel

class PickerDrillDownSelectionDelegate(
    private val delegate: HomeFragmentDrillDownSearchDelegate,
    private val drillDownInput: DrillDownInput,
) : DrillDownSelectionDelegate {
    /**
     * Updates the value associated to the specified field.
     *
     * The fieldToUpdate is the field that must be the target of the update. If the field is not directly
     * represented by the segment, the update goes to the sibling [DrillDownInput]
     * that represents the field.
     *
     * @param value Can be a [WebListingElasticSearchFacetedSearchProperty], a [DrillDownEquipmentOptionModel]
     * or a [TradeSiteFacetedOptionPartsContext.SearchType]. A [DrillDownSearchField] indicates
     * that the value of the field should be cleared.
     * @param fieldToUpdate The field that's target by the updated value
     */
    override fun apply(value: Any?, fieldToUpdate: DrillDownSearchField) {

        // A value of any other type is ignored.
        when (value) {
            is WebListingElasticSearchFacetedSearchProperty -> {
                applySearchProperty(value, fieldToUpdate)
            }
            is DrillDownEquipmentOptionModel -> {
                applyEquipmentOption(value.isAttachmentOption)
            }
            is TradeSiteFacetedOptionPartsContext.SearchType -> {
                applyPartsSearchType(value)
            }
            is DrillDownSearchField -> {
                // The field value only marks a clear. fieldToUpdate, not the value, picks what is
                // cleared.
                clear(fieldToUpdate)
            }
        }
    }

    /**
     * Return the current filters as a list of [WebListingElasticSearchCriterion]
     */
    override fun currentFilters(): List<WebListingElasticSearchCriterion> {
        return drillDownInput.currentSegmentFilters()
    }

    /**
     * Return the [WebListingElasticSearchFacetedSearchProperty] value associated with the specified [DrillDownSearchField].
     */
    override fun currentValue(drillDownSearchField: DrillDownSearchField): WebListingElasticSearchFacetedSearchProperty? {
        // This input answers for its own field. Any other field is read from its sibling, and a
        // missing sibling gives null.
        val targetInput = if (drillDownInput.searchField == drillDownSearchField) {
            drillDownInput
        } else {
            drillDownInput.pickerSibling(drillDownSearchField) ?: return null
        }
        return targetInput.value
    }

    private fun applySearchProperty(selectedOption: WebListingElasticSearchFacetedSearchProperty, fieldToUpdate: DrillDownSearchField) {
        // The fragment must be attached to a MainActivity. A null or different activity makes this
        // cast throw.
        val activity = delegate.homeFragment.activity as MainActivity

        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread {
            // EQUIPMENT inputs always route to a sibling, even for their own field. If no sibling
            // exists, the selection is dropped.
            if ((drillDownInput.drillDownType == DrillDownType.EQUIPMENT) || drillDownInput.searchField != fieldToUpdate) {
                drillDownInput.pickerSibling(fieldToUpdate)?.updateValue(selectedOption)
            } else {
                drillDownInput.updateValue(selectedOption)
            }
        }
    }

    private fun applyEquipmentOption(attachmentSelected: Boolean) {
        val activity = delegate.homeFragment.activity as MainActivity
        activity.runOnUiThread {
            // On any other input type the attachment choice is ignored.
            if (drillDownInput is DrillDownEquipmentTypeInput) {
                drillDownInput.updateSearchingAttachment(attachmentSelected)
            }
        }
    }

    private fun applyPartsSearchType(partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType) {
        val activity = delegate.homeFragment.activity as MainActivity
        activity.runOnUiThread {
            // On any other input type the parts search type is ignored.
            if (drillDownInput is DrillDownSearchTypeInput) {
                drillDownInput.updatePartsSearchType(partsSearchType)
            }
        }
    }

    private fun clear(fieldToUpdate: DrillDownSearchField) {
        val activity = delegate.homeFragment.activity as MainActivity
        activity.runOnUiThread {
            // This uses the same routing as applySearchProperty. A null value clears the field.
            if ((drillDownInput.drillDownType == DrillDownType.EQUIPMENT) || drillDownInput.searchField != fieldToUpdate) {
                drillDownInput.pickerSibling(fieldToUpdate)?.updateValue(null)
            } else {
                drillDownInput.updateValue(null)
            }
        }
    }
}

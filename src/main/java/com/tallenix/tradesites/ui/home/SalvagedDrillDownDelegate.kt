/*
 * Adapts drill-down selection callbacks to PartsAndSalvagedListenerImpl: selected values go to the
 * listener, and current filters and values are read back from it and its fragment's view model.
 */
package com.tallenix.tradesites.ui.home

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionDelegate

class SalvagedDrillDownDelegate(
    private val partsAndSalvagedListener: PartsAndSalvagedListenerImpl
) : DrillDownSelectionDelegate {

    /**
     * A value that is not a WebListingElasticSearchFacetedSearchProperty, including null, reaches
     * the listener as null.
     */
    override fun apply(value: Any?, fieldToUpdate: DrillDownSearchField) {
        partsAndSalvagedListener.optionSelected(
            fieldToUpdate,
            value as? WebListingElasticSearchFacetedSearchProperty
        )
    }

    override fun currentFilters(): List<WebListingElasticSearchCriterion> {
        return partsAndSalvagedListener.partsAndSalvagedFilters()
    }

    /**
     * Only manufacturer and model have saved values in the view model; every other field reports
     * no current value.
     */
    override fun currentValue(drillDownSearchField: DrillDownSearchField): WebListingElasticSearchFacetedSearchProperty? {
        return when (drillDownSearchField) {
            DrillDownSearchField.MANUFACTURER -> {
                partsAndSalvagedListener.fragment.viewModel.savedManufacturer
            }
            DrillDownSearchField.MODEL -> {
                partsAndSalvagedListener.fragment.viewModel.savedModel
            }
            else -> {
                null
            }
        }
    }
}

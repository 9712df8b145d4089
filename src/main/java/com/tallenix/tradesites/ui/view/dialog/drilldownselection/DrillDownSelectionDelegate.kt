/*
 * Declares what a drill-down selection needs from its host: applying a chosen value to a search
 * field, reading a field's current faceted-search property, and listing the filter criteria now in
 * force.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField

interface DrillDownSelectionDelegate {
    fun apply(value: Any?, fieldToUpdate: DrillDownSearchField)
    fun currentValue(drillDownSearchField: DrillDownSearchField): WebListingElasticSearchFacetedSearchProperty?
    fun currentFilters(): List<WebListingElasticSearchCriterion>
}

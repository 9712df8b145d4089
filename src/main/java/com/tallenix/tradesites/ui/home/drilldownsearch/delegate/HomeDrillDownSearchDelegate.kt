/*
 * Receives picker selections and search requests carrying the inputs list and an auction-results
 * flag.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.delegate

import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput

interface HomeDrillDownSearchDelegate {
    fun pickerSelected(drillDownInput: DrillDownInput)
    fun search(drillDownInputList: List<DrillDownInput>, auctionResults: Boolean)
}

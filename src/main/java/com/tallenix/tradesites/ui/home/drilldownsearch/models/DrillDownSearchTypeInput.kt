/*
 * Parts search-type input whose placeholder shows the chosen SearchType. Choosing a type sets
 * optionSelected and asks the delegate to refresh siblings, while reset restores START and clears
 * the flag.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.models

import com.tallenix.tradesites.data.extensions.display
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext.SearchType
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate

class DrillDownSearchTypeInput(
    searchingAuctionResults: Boolean,
    drillDownInputDelegate: DrillDownInputDelegate
) : DrillDownInput(
    DrillDownType.SEARCH_TYPE,
    true,
    DrillDownSearchField.CATEGORY,
    searchingAuctionResults,
    drillDownInputDelegate
) {
    var partsSearchType = SearchType.START
    var optionSelected = false

    fun updatePartsSearchType(partsSearchType: SearchType) {
        this.partsSearchType = partsSearchType
        optionSelected = true
        drillDownInputDelegate.updateSiblings()
    }

    /**
     * Unlike updatePartsSearchType, this requests no refresh, so sibling views change only when
     * the caller triggers one.
     */
    fun reset() {
        partsSearchType = SearchType.START
        optionSelected = false
    }

    override fun placeHolder(): String {
        return partsSearchType.display()
    }
}

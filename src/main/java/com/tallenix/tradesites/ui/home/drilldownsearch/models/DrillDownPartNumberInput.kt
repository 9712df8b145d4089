/*
 * Part-number input that reuses the CATEGORY search field but is told apart by its PART_NUMBER
 * type and keeps its typed text in partNumber, which starts empty.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.models

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate

class DrillDownPartNumberInput(
    searchingAuctionResults: Boolean,
    drillDownInputDelegate: DrillDownInputDelegate
) : DrillDownInput(
    DrillDownType.PART_NUMBER,
    true,
    DrillDownSearchField.CATEGORY,
    searchingAuctionResults,
    drillDownInputDelegate
) {
    var partNumber: String = ""

    override fun placeHolder(): String {
        return "Part #, Example: 1234"
    }
}

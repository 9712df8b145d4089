/*
 * Asks a primary service first and only calls the fallback service when the primary result has no
 * data, so the two services form an ordered chain.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

class DrillDownSearchFallbackService(private val primaryService: IDrillDownSearchService, private val fallbackService: IDrillDownSearchService) : IDrillDownSearchService {

    override suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {
        val drillDown = primaryService.getDrillDownSearch(context)
        return if (drillDown.hasData()) {
            drillDown
        } else {
            // The primary's result and its error state are dropped here; the caller gets only the
            // fallback's outcome.
            fallbackService.getDrillDownSearch(context)
        }
    }

}

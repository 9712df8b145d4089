/*
 * Wraps another drill-down search service and stores each result it returns in the cache before
 * handing it back to the caller.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.services.drilldownsearch.storage.cache.IDrillDownSearchCache
import com.tallenix.tradesites.ui.base.StatefulResource

internal class DrillDownSearchCachingService(private val drillDownSearchCache: IDrillDownSearchCache, private val drillDownSearchService: IDrillDownSearchService) : IDrillDownSearchService {

    override suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {

        val drillDown = drillDownSearchService.getDrillDownSearch(context)

        // The result is saved as returned, error states included, and is saved before the caller
        // sees it.
        drillDownSearchCache.saveDrillDownSearch(context, drillDown)

        return drillDown
    }

}

/*
 * Answers drill-down searches from the cache alone and never reaches the repository.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.services.drilldownsearch.storage.cache.IDrillDownSearchCache
import com.tallenix.tradesites.ui.base.StatefulResource

internal class DrillDownSearchLocalService(private val drillDownSearchCache: IDrillDownSearchCache) : IDrillDownSearchService {

    override suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {
        // Whatever the cache returns for this context, with or without data, is passed through
        // unchanged; in the factory's chain, a result without data makes the fallback service go
        // remote.
        return drillDownSearchCache.getDrillDownSearch(context)
    }

}

/*
 * Builds drill-down search services around one cache shared by every cache-backed service it
 * returns. With getAll, the service reads the cache first and, when the cache has no data, fetches
 * remotely and saves that result; otherwise it only fetches remotely.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.services.drilldownsearch.storage.cache.DrillDownSearchCache
import com.tallenix.tradesites.services.drilldownsearch.storage.cache.IDrillDownSearchCache
import com.tallenix.tradesites.services.drilldownsearch.storage.store.DrillDownSearchStore

object DrillDownSearchServiceFactory {

    /**
     * Created once with the object, so data saved by one built service can be read by the others.
     */
    private val drillDownSearchCache: IDrillDownSearchCache = DrillDownSearchCache(DrillDownSearchStore())

    @JvmStatic
    fun makeDrillDownSearchService(tradeSiteRepository: TradeSiteRepository, getAll: Boolean): IDrillDownSearchService {
        return if (getAll) {
            val local = DrillDownSearchLocalService(drillDownSearchCache)
            val localRemote = DrillDownSearchCachingService(drillDownSearchCache, DrillDownSearchRemoteService(tradeSiteRepository))
            DrillDownSearchFallbackService(local, localRemote)
        } else {
            DrillDownSearchRemoteService(tradeSiteRepository)
        }
    }

}

/*
 * Builds the ad unit service chain around one shared cache. Requests are answered from the cache
 * first, and on a miss the remote repository is queried and its result is cached for later. The
 * single cache instance is what links the local reader and the caching writer.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.services.adunit.storage.cache.AdUnitCache
import com.tallenix.tradesites.services.adunit.storage.cache.IAdUnitCache
import com.tallenix.tradesites.services.adunit.storage.store.AdUnitStore

object AdUnitServiceFactory {

    @JvmStatic
    fun makeAdUnitService(doubleClickRepository: DoubleClickRepository): IAdUnitService {
        val adUnitCache: IAdUnitCache = AdUnitCache(AdUnitStore())
        val adUnitService: IAdUnitService = AdUnitRemoteService(doubleClickRepository)
        val localService: IAdUnitService = AdUnitLocalService(adUnitCache)
        val cacheService: IAdUnitService = AdUnitCachingService(adUnitCache, adUnitService)

        return AdUnitFallbackService(localService, cacheService)
    }
}

/*
 * Decorates another ad unit service so that every result it returns, with or without data, is
 * written to the cache under the same parameters before being handed back.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.services.adunit.storage.cache.IAdUnitCache
import com.tallenix.tradesites.ui.base.StatefulResource

class AdUnitCachingService(private val adUnitCache: IAdUnitCache, private val service: IAdUnitService) : IAdUnitService {

    override suspend fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit> = service.getAdUnit(adUnitParameters).apply {
        adUnitCache.saveAdUnit(adUnitParameters, this)
    }
}

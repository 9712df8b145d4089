/*
 * Answers ad unit requests only from the cache, so its result depends on what a caching service
 * saved earlier for the same parameters; it does not call a repository itself.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.services.adunit.storage.cache.IAdUnitCache
import com.tallenix.tradesites.ui.base.StatefulResource

class AdUnitLocalService(private val adUnitCache: IAdUnitCache) : IAdUnitService {

    override suspend fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit> = adUnitCache.getAdUnit(adUnitParameters)
}

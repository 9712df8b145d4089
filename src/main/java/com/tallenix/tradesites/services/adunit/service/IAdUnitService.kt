/*
 * Common contract for every ad unit source and decorator, which lets the cache, remote, caching
 * and fallback services be nested freely.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.ui.base.StatefulResource

interface IAdUnitService {

    suspend fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit>
}

/*
 * Asks the primary service first and calls the fallback only when the primary's resource holds no
 * data, returning the fallback's result as it is, errors included.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.ui.base.StatefulResource

class AdUnitFallbackService(private val primary: IAdUnitService, private val fallback: IAdUnitService) : IAdUnitService {

    override suspend fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit> = primary.getAdUnit(adUnitParameters).let {
        if(it.hasData()) it else fallback.getAdUnit(adUnitParameters)
    }
}

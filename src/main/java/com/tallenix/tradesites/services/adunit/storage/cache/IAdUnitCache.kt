package com.tallenix.tradesites.services.adunit.storage.cache

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.ui.base.StatefulResource

/**
 * Interface for AdUnit cache service
 */
interface IAdUnitCache {
    /**
     * Saves a DoubleClickAdUnit to the store
     *
     * @param adUnitParameters Ad group, Site ID, and domain pairing
     * @param adUnit The ad unit to be saved
     */
    fun saveAdUnit(adUnitParameters: AdUnitParameters, adUnit: StatefulResource<DoubleClickAdUnit>)

    /**
     * Gets a DoubleClickAdUnit from the store
     *
     * @param adUnitParameters Ad group, Site ID, and domain pairing
     *
     * @return The saved DoubleClickAdUnit or an empty Resource
     */
    fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit>
}

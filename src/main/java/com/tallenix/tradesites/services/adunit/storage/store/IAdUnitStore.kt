/*
 * Key-to-resource storage contract that AdUnitCache writes to and reads from, where getAdUnit
 * returns null for a key with nothing stored.
 */
package com.tallenix.tradesites.services.adunit.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.ui.base.StatefulResource

/**
 * Interface for AdUnit store
 */
interface IAdUnitStore {
    fun saveAdUnit(adUnitKey: String, adUnit: StatefulResource<DoubleClickAdUnit>)
    fun getAdUnit(adUnitKey: String): StatefulResource<DoubleClickAdUnit>?
}

package com.tallenix.tradesites.services.adunit.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.ui.base.StatefulResource

class AdUnitStore : IAdUnitStore {
    /**
     * The AdUnitStore provides the storage unit for a single session of the app.
     * Every time the application is started, the local store is re-initialized. If
     * persistent storage is needed for AdUnits, another IAdUnitStore
     * can be implemented and provided as the destination store in AdUnitCache.
     */
    private var adUnitMap: MutableMap<String, StatefulResource<DoubleClickAdUnit>> = mutableMapOf()

    override fun saveAdUnit(adUnitKey: String, adUnit: StatefulResource<DoubleClickAdUnit>) {
        // The first save for a key wins. Later saves with the same key are ignored, so a stored
        // resource is never replaced.
        if (!adUnitMap.containsKey(adUnitKey)) {
            adUnitMap[adUnitKey] = adUnit
        }
    }

    override fun getAdUnit(adUnitKey: String): StatefulResource<DoubleClickAdUnit>? {
        // Null means nothing was saved under this key.
        return adUnitMap[adUnitKey]
    }
}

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
        // The first save with data for a key wins. A stored resource without data, such as a failed
        // request, is replaced by the next save, so a later success is kept.
        if (adUnitMap[adUnitKey]?.hasData() != true) {
            adUnitMap[adUnitKey] = adUnit
        }
    }

    override fun getAdUnit(adUnitKey: String): StatefulResource<DoubleClickAdUnit>? {
        // Null means nothing was saved under this key.
        return adUnitMap[adUnitKey]
    }
}

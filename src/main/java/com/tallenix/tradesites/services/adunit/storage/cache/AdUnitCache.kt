package com.tallenix.tradesites.services.adunit.storage.cache

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.services.adunit.storage.store.IAdUnitStore
import com.tallenix.tradesites.ui.base.StatefulResource

/**
 * Centralized caching component for DFP-AdUnits. When a component requests an AdUnit it passes along the parameters
 * involved in building an AdUnit from the API. This cache then uses those conditions to determine if a previously
 * generated AdUnit is in its local storage, or if a new AdUnit needs to be generated.
 */
class AdUnitCache(private val store: IAdUnitStore) : IAdUnitCache {
    override fun saveAdUnit(adUnitParameters: AdUnitParameters, adUnit: StatefulResource<DoubleClickAdUnit>) {
        val key = getStoreKey(adUnitParameters)
        store.saveAdUnit(key, adUnit)
    }

    override fun getAdUnit(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit> {
        val storeKey = getStoreKey(adUnitParameters)
        // A miss returns a new empty StatefulResource rather than null, so callers always get a
        // resource to observe or fill.
        return store.getAdUnit(storeKey) ?: StatefulResource()
    }

    private fun getStoreKey(adUnitParameters: AdUnitParameters): String {
        val adGroup = adUnitParameters.adGroup
        val domainName = adUnitParameters.domainName
        val siteId = adUnitParameters.siteId
        val categoryId = adUnitParameters.categoryId
        val eBaseCategoryId = adUnitParameters.eBaseCategoryId

        // The key joins ad group, domain name, site ID and both category IDs with hyphens, as each
        // of them goes into the request. For example, group "top", domain "a.com", site 12 and
        // categories 5 and 1 give "top-a.com-12-5-1".
        return "$adGroup-$domainName-$siteId-$categoryId-$eBaseCategoryId"
    }
}

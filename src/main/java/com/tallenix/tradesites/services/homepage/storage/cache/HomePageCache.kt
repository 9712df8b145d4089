/*
 * Wraps an IHomePageStore so callers always get a resource back: saves pass straight through, and
 * reads that find nothing come back as an empty StatefulResource instead of null.
 */
package com.tallenix.tradesites.services.homepage.storage.cache

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.services.homepage.storage.store.IHomePageStore
import com.tallenix.tradesites.ui.base.StatefulResource

class HomePageCache(private val store: IHomePageStore): IHomePageCache {

    override fun saveHomePage(
        tradeSiteHomeContext: TradeSiteHomeContext,
        tradeSiteHomePageModel: StatefulResource<TradeSiteHomePageModel>
    ) {
        this.store.saveHomePage(tradeSiteHomeContext,tradeSiteHomePageModel)
    }

    override fun getHomePage(tradeSiteHomeContext: TradeSiteHomeContext): StatefulResource<TradeSiteHomePageModel> {
        val homePage = this.store.getHomePage(tradeSiteHomeContext)
        // The store returns null both when nothing is saved and when the context does not match,
        // so this default covers both cases.
        return homePage ?: StatefulResource()
    }

}

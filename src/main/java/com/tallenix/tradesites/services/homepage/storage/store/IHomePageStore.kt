package com.tallenix.tradesites.services.homepage.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

/**
 * Dumb in memory store which will hold the application state for the
 * home page model
 */

interface IHomePageStore {

    /**
     * Saves the provided home page into the in-memory store.
     * @param tradeSiteHomeContext the trade site context for the page to save
     * @param tradeSiteHomePageModel the home page model to save
     */
    fun saveHomePage(tradeSiteHomeContext: TradeSiteHomeContext,
                     tradeSiteHomePageModel: StatefulResource<TradeSiteHomePageModel>)

    /**
     * Retrieves the latest stored home page.
     * If there is no page to return, or if the requested context does not match what is saved, null
     * will be returned instead.
     * @param tradeSiteHomeContext the trade site context of the requested page
     * @return a stateful resource which contains a home page model
     */
    fun getHomePage(tradeSiteHomeContext: TradeSiteHomeContext): StatefulResource<TradeSiteHomePageModel>?

}

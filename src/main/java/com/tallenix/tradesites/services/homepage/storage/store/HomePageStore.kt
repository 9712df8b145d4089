package com.tallenix.tradesites.services.homepage.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

class HomePageStore: IHomePageStore {

    /**
     * Only the most recent page is kept, so saving for a new context discards the page for the old
     * one.
     */
    private lateinit var contextPagePair: Pair<TradeSiteHomeContext, StatefulResource<TradeSiteHomePageModel>>

    override fun saveHomePage(tradeSiteHomeContext: TradeSiteHomeContext, tradeSiteHomePageModel: StatefulResource<TradeSiteHomePageModel>) {
        this.contextPagePair = Pair(tradeSiteHomeContext, tradeSiteHomePageModel)
    }

    override fun getHomePage(tradeSiteHomeContext: TradeSiteHomeContext):StatefulResource<TradeSiteHomePageModel>? {
        if (this.validPageModel(tradeSiteHomeContext)) {
            return this.contextPagePair.second
        } else {
            return null
        }
    }

    /**
     * Quick function to verify that the data stored in the store matches the current application state
     * @param context the request trade site context to verify the data against
     * @return a Boolean that represents if the data is valid or not
     */
    private fun validPageModel(context: TradeSiteHomeContext): Boolean {
        // Reading an unset lateinit property throws, so a lookup before any save counts as a
        // mismatch.
        if (!this::contextPagePair.isInitialized) return false
        // Only domain and user ID are compared; other context fields do not invalidate the stored
        // page.
        return contextPagePair.first.domain == context.domain &&
                contextPagePair.first.centralUserAuthID == context.centralUserAuthID
    }

}

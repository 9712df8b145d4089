/*
 * Serves home page requests from the cache only and never reaches the repository. The context must
 * be non-null because it is forced with !! before the lookup.
 */
package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.services.homepage.storage.cache.IHomePageCache
import com.tallenix.tradesites.ui.base.StatefulResource

/*
    Service used to get cached result of home page API
 */
internal class HomePageLocalService(
    private val homePageCache: IHomePageCache
) : IHomePageService {

  override suspend fun getHomePage(
          tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel> {
    // Returns whatever the cache holds, with or without data. HomePageFallbackService checks
    // hasData() to decide whether to go remote.
    return homePageCache.getHomePage(tradeSiteHomeContext!!)
  }
}

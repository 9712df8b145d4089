/*
 * Wraps another home page service. Every result it gets, whether success or error, is saved to the
 * cache under the same context and then returned unchanged.
 */
package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.services.homepage.storage.cache.IHomePageCache
import com.tallenix.tradesites.ui.base.StatefulResource

/*
    Service used to cache the result of another service
 */
internal class HomePageCachingService(
    private val cache: IHomePageCache,
    private val service: IHomePageService
) : IHomePageService {

  override suspend fun getHomePage(
          tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel> {
    val home = service.getHomePage(tradeSiteHomeContext)
    // Failed results are saved too. The cache behind it decides whether they replace an earlier
    // entry.
    cache.saveHomePage(tradeSiteHomeContext!!, home)
    return home
  }
}

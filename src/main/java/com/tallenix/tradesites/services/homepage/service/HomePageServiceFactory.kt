/*
 * Wires the home page chain. The cache is tried first, and on a miss the remote service is called
 * and its result is saved into that same cache.
 */
package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.services.homepage.storage.cache.HomePageCache
import com.tallenix.tradesites.services.homepage.storage.cache.IHomePageCache
import com.tallenix.tradesites.services.homepage.storage.store.HomePageStore

object HomePageServiceFactory {

  /**
   * Created once with the object, so every service built here shares one cache.
   */
  private val homePageCache: IHomePageCache = HomePageCache(HomePageStore())

  @JvmStatic
  fun makeHomePageService(tradeSiteRepository: TradeSiteRepository): IHomePageService {
    return HomePageFallbackService(
        primaryService = HomePageLocalService(homePageCache),
        fallbackService = HomePageCachingService(
            cache = homePageCache,
            service = HomePageRemoteService(tradeSiteRepository)
        )
    )
  }
}

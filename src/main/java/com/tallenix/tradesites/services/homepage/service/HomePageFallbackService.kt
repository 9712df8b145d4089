package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

/*
    Service used to check results of the primary service is has data, and if not then will check
    the result of the fallback service.
    - Use case of cache service for primary and remote service for fallback
 */
internal class HomePageFallbackService(
    private val primaryService: IHomePageService,
    private val fallbackService: IHomePageService
) : IHomePageService {

  override suspend fun getHomePage(
          tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel> {
    val primaryServiceResult = primaryService.getHomePage(tradeSiteHomeContext)
    // The primary result is used only when it holds data; otherwise its state and message are
    // dropped and the fallback result is returned as is, even without data.
    if (primaryServiceResult.hasData()) {
      return primaryServiceResult
    }
    return fallbackService.getHomePage(tradeSiteHomeContext)
  }
}

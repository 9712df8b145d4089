package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface IHomePageService {
  /**
   * The shown implementations pass the context on unchanged; the cache and the repository need one.
   */
  suspend fun getHomePage(
    tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel>
}

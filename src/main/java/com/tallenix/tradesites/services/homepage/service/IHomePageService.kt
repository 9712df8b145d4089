package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface IHomePageService {
  /**
   * Context may be null; the shown implementations pass it on unchanged.
   */
  suspend fun getHomePage(
    tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel>
}

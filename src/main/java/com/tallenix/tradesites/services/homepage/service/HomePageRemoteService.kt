/*
 * Fetches the home page from the repository and turns the reply into a StatefulResource. A reply
 * with data becomes a success, and any other reply gets an error message and a state chosen by the
 * kind of failure.
 */
package com.tallenix.tradesites.services.homepage.service

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource

/*
    Service used to get remote result of home page API
 */
internal class HomePageRemoteService(
    private val tradeSiteRepository: TradeSiteRepository
) : IHomePageService {

  override suspend fun getHomePage(
          tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel> {
    return getHomePageAsync(tradeSiteHomeContext)
  }

  private suspend fun getHomePageAsync(
          tradeSiteHomeContext: TradeSiteHomeContext?
  ): StatefulResource<TradeSiteHomePageModel> {
    val home = tradeSiteRepository.home(tradeSiteHomeContext!!)
    val statefulResource = StatefulResource<TradeSiteHomePageModel>()

    // The checks run in order, so a reply flagged as both a network issue and an API issue gets
    // the network message.
    if (home.hasData()) {
      // Wraps the repository reply itself. The fresh statefulResource built above is only returned
      // on failure.
      return StatefulResource.success(home)
    } else if (home.isNetworkIssue) {
      statefulResource.message = R.string.stateful_resource_issue_network
      statefulResource.state = StatefulResource.State.ERROR_NETWORK
    } else if (home.isApiIssue) {
      // API issues reuse the ERROR_NETWORK state. They differ from network issues only in the
      // message string.
      statefulResource.message = R.string.stateful_resource_issue_api
      statefulResource.state = StatefulResource.State.ERROR_NETWORK
    } else {
      // Any other reply without data falls to the generic ERROR state.
      statefulResource.message = R.string.stateful_resource_issue_else
      statefulResource.state = StatefulResource.State.ERROR
    }

    return statefulResource
  }
}

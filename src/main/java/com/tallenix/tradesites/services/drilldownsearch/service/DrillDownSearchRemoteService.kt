/*
 * Fetches a drill-down search from the trade site repository and turns the response into a
 * stateful resource that carries either the data or an error message and state.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

class DrillDownSearchRemoteService(private val tradeSiteRepository: TradeSiteRepository) : IDrillDownSearchService {

    override suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {
        return getDrillDownSearchAsync(context)
    }

    private suspend fun getDrillDownSearchAsync(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {
        val drillDownResponse = tradeSiteRepository.getDrillDownSearch(context)
        // Branches are tested in order, so a response with data is a success even if it also
        // reports an issue, and network issues win over API issues.
        return when {
            drillDownResponse.hasData() -> {
                StatefulResource.success(drillDownResponse)
            }
            drillDownResponse.isNetworkIssue() -> {
                // Error resources are built empty and filled in by apply, with only a message
                // resource id and a state set here.
                StatefulResource<DrillDownSearchModel>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }
            drillDownResponse.isApiIssue() -> {
                // API issues are reported with the network error state
                StatefulResource<DrillDownSearchModel>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }
            else -> {
                // Any response that has no data and is neither a network nor an API issue ends
                // here with the generic ERROR state.
                StatefulResource<DrillDownSearchModel>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }
    }

}

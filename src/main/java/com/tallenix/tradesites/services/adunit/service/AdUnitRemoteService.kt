/*
 * Fetches an ad unit from the repository using five fields of the parameters and turns the outcome
 * into a stateful resource. Data becomes a success, while failures carry a message resource and an
 * error state.
 */
package com.tallenix.tradesites.services.adunit.service

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.ui.base.StatefulResource

class AdUnitRemoteService(
    private val doubleClickRepository: DoubleClickRepository
) : IAdUnitService {
    override suspend fun getAdUnit(adUnitParameters: AdUnitParameters) = getAdUnitAsync(adUnitParameters)

    private suspend fun getAdUnitAsync(adUnitParameters: AdUnitParameters): StatefulResource<DoubleClickAdUnit> {
        val result = doubleClickRepository.getAdUnit(
            adUnitParameters.adGroup,
            adUnitParameters.siteId,
            adUnitParameters.categoryId,
            adUnitParameters.domainName,
            adUnitParameters.eBaseCategoryId
        )

        // Branch order matters: a result flagged as both a network and an API issue gets the
        // network message. Network and API issues share the ERROR_NETWORK state and differ only in
        // message, and anything else is a plain ERROR.
        return when {
            result.hasData() -> StatefulResource.success(result)
            result.isNetworkIssue -> StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
            result.isApiIssue -> StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
            else -> StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }
}

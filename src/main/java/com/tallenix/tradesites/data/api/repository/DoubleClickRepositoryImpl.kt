/*
 * Fetches one ad unit over the network for the given ad group, site, category, domain and base
 * category. Each call builds a one-off network-only helper whose two overrides issue the API
 * request and turn the response body into a DoubleClickAdUnit. The helper's async IO fetch is then
 * awaited, and the Resource it produces is returned to the caller.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

import javax.inject.Inject

import retrofit2.Response

class DoubleClickRepositoryImpl @Inject constructor(private val doubleClickAPI: DoubleClickAPI) :
    DoubleClickRepository {

    override suspend fun getAdUnit(
        adGroup: String,
        adSiteID: Int,
        categoryID: Int,
        domainName: String,
        eBaseCategory: Int
    ): Resource<DoubleClickAdUnit> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<DoubleClickAdUnit>("DoubleClickRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return doubleClickAPI.adUnit_GetAdUnit(adGroup, adSiteID, categoryID, domainName, eBaseCategory)
            }

            override suspend fun convertApiResponseToData(response: Response<*>): DoubleClickAdUnit {
                // A null body, or a body of another type, makes this cast throw.
                return response!!.body() as DoubleClickAdUnit
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

}

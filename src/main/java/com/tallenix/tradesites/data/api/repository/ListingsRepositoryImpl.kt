/*
 * Fetches a tracking user ID for a given pub value through a network-only DataFetchHelper. An
 * anonymous subclass supplies the ListingsAPI call and casts the response body to Long, and
 * generateTrackingUserID suspends until the helper's deferred Resource is ready.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.listings.ListingsAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import javax.inject.Inject
import retrofit2.Response

class ListingsRepositoryImpl @Inject constructor(private val listingsAPI: ListingsAPI) :
    ListingsRepository {

    override suspend fun generateTrackingUserID(pub: String): Resource<Long> {
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<Long>(
                """
                ListingsRepository
                """.trimIndent()
            ) {
            override suspend fun getDataFromNetwork(): Response<*> {
                return listingsAPI.generateTrackingUserID(pub)
            }

            // Response type is Long so we can do a simple conversion
            override suspend fun convertApiResponseToData(response: Response<*>): Long {
                return response.body() as Long
            }
        }

        // Suspends on the Deferred from fetchDataIOAsync, so the caller resumes only once the
        // helper's Resource is available.
        return dataFetchHelper.fetchDataIOAsync().await()
    }
}

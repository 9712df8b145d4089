/*
 * Declares a Retrofit GET endpoint that returns a tracking user ID as a Long, sending the sPub
 * value as a query parameter.
 */
package com.tallenix.tradesites.data.api.listings

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ListingsAPI {
    @GET("GenerateTrackingUserID")
    suspend fun generateTrackingUserID(
        @Query("sPub") pub: String
    ): Response<Long>

}

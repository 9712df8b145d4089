/*
 * Declares one suspending Retrofit GET that fetches a DoubleClickAdUnit. The ad group, site ID,
 * category ID, domain name and eBaseCategory are sent as query parameters.
 */
package com.tallenix.tradesites.data.api.doubleclick

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * A standardized Retrofit2 interface for the set of DoubleClick controlled APIs.
 */
interface DoubleClickAPI {

    /**
     * The two fixed headers name the server method and the controller, and they are sent with
     * every call of this method.
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.DoubleClick.API.AdUnit.GetAdUnit",
        "Controller: AdUnit"
    )
    @GET("api/AdUnit/GetAdUnit")
    suspend fun adUnit_GetAdUnit(
        @Query("AdGroup") adGroup: String,
        @Query("AdSiteID") adSiteID: Int,
        @Query("CategoryID") categoryID: Int,
        @Query("DomainName") domainName: String,
        @Query("eBaseCategory") eBaseCategory: Int
    ): Response<DoubleClickAdUnit>
}

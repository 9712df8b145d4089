/*
 * Declares the Retrofit calls to the Global service for reference data (countries, currencies,
 * foreign site details, languages, states and postal codes) and for email validation. Every method
 * is a suspend function that returns a Retrofit Response, so callers must run it in a coroutine
 * and check isSuccessful themselves. HTTP error statuses come back as a Response with a null body
 * rather than as an exception. Each call also sends fixed MethodRequested and Controller headers
 * with the request.
 */
package com.tallenix.tradesites.data.api.global

import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.PostalCode
import com.tallenix.tradesites.data.model.api.tallenix.framework.State

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A standardized Retrofit2 interface for the set of Global controlled APIs.
 */

interface GlobalAPI {

    // Countries
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.Countries.GetValues",
        "Controller: Countries"
    )
    /**
     * Sends the language ID and status filter as the TallenixLanguageID and Status query
     * parameters; the path resolves against the Retrofit base URL.
     */
    @GET("api/Countries")
    suspend fun get_Countries(
        @Query("TallenixLanguageID") id: Int,
        @Query("Status") status: String
    ): Response<List<Country>>

    // Currencies
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.Currencies.GetValues",
        "Controller: Currencies"
    )
    @GET("api/Currencies")
    suspend fun get_Currencies(): Response<List<Currency>>

    // ForeignSiteDetails
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.ForeignSiteDetails.GetValues",
        "Controller: ForeignSiteDetails"
    )
    @GET("api/ForeignSiteDetails")
    suspend fun get_ForeignSiteDetails(): Response<List<ForeignSiteDetails>>

    // Languages
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.Language.GetAll",
        "Controller: Language"
    )
    @GET("api/Language")
    suspend fun get_Languages(): Response<List<Language>>

    // States
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.States.GetValues",
        "Controller: States"
    )
    @GET("api/States")
    suspend fun get_States(): Response<List<State>>

    // PostalCodes
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.PostalCodes.GetValue",
        "Controller: PostalCodes"
    )
    /**
     * Unlike the list calls, this returns a single PostalCode, looked up by the string passed as
     * the id query parameter.
     */
    @GET("api/PostalCodes")
    suspend fun get_PostalCode(@Query("id") id: String): Response<PostalCode>


    // Validate
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.EmailValidation.Validate",
        "Controller: Validate"
    )
    /**
     * This is the only POST: the configured converter serializes the EmailValidation model as the
     * request body, and the server replies with an EmailValidation.
     */
    @POST("api/Validate")
    suspend fun validateEmail(
        @Body model: EmailValidation
    ): Response<EmailValidation>

}

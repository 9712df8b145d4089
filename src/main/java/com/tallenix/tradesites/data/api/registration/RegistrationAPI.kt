/*
 * Declares the two Registration endpoints as suspending Retrofit POSTs. The search call sends a
 * TallenixSearch body and answers with a list of registrations. The new-user call sends one
 * Registration, which may be null in the signature, and answers with a Registration. Each call
 * also sends fixed headers naming its server method and controller.
 */
package com.tallenix.tradesites.data.api.registration

import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearch

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * A standardized Retrofit2 interface for the set of Registrations controlled APIs.
 */
interface RegistrationAPI {

    @Headers(
        "MethodRequested: Tallenix.Framework.Registrations.API.Registration.Search",
        "Controller: Registration"
    )
    @POST("api/Registration/Search")
    suspend fun registration_Search(
        @Body search: TallenixSearch
    ): Response<List<Registration>>

    @Headers(
        "MethodRequested: Tallenix.Framework.Registrations.API.Registration.NewUser",
        "Controller: Registration"
    )
    @POST("api/Registration/NewUser")
    suspend fun registration_NewUser(
        @Body registration: Registration?
    ): Response<Registration>
}

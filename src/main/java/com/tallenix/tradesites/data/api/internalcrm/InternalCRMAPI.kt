/*
 * Declares one suspending Retrofit GET that loads a single InternalCRMContact, with the id placed
 * in the URL path.
 */
package com.tallenix.tradesites.data.api.internalcrm

import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * A standardized Retrofit2 interface for the set of InternalCRM controlled APIs.
 */
interface InternalCRMAPI {

    @Headers(
        "MethodRequested: Tallenix.Framework.InternalCRM.API.Contact.GetOne",
        "Controller: Contact"
    )
    /**
     * The id fills the {id} segment, so id 42 requests api/Contact/42.
     */
    @GET("api/Contact/{id}")
    suspend fun contact_GetOne(
        @Path("id") id: Long
    ): Response<InternalCRMContact>
}

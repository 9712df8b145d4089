/*
 * Fetches a single InternalCRMContact by id from InternalCRMAPI. It wraps the request in a
 * DataFetchHelper.NetworkOnly helper built with the "InternalCRMRepository" string and suspends on
 * the result of fetchDataIOAsync.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact
import retrofit2.Response
import javax.inject.Inject

class InternalCRMRepositoryImpl @Inject constructor(
    private val internalCRMAPI: InternalCRMAPI,
    private val sharedPreferences: SharedPreferences
) : InternalCRMRepository {

    // Contact_GetOne
    override suspend fun contactGetOne(id: Long)
            = object : DataFetchHelper.NetworkOnly<InternalCRMContact>("InternalCRMRepository") {
        override suspend fun getDataFromNetwork() = internalCRMAPI.contact_GetOne(id)
        // Receives the Response from contact_GetOne and returns its body as an InternalCRMContact.
        override suspend fun convertApiResponseToData(response: Response<*>): InternalCRMContact? {
            return response.body() as InternalCRMContact
        }
    }.fetchDataIOAsync().await()

}

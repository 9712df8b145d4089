/*
 * Sends an equipment message lead through WebEquipmentMessageAPI and returns the lead read back
 * from the response. As in UserRepositoryImpl, an anonymous DataFetchHelper.NetworkOnly tagged
 * "WebEquipmentMessageRepository" supplies the call and the conversion, and the caller suspends on
 * await.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import javax.inject.Inject
import retrofit2.Response

class WebEquipmentMessageRepositoryImpl @Inject constructor(private val webEquipmentMessageAPI: WebEquipmentMessageAPI) :
    WebEquipmentMessageRepository {
    override suspend fun sendAMessage(webEquipmentMessageLead: WebEquipmentMessageLead) =
        object : DataFetchHelper.NetworkOnly<WebEquipmentMessageLead>("WebEquipmentMessageRepository") {
            override suspend fun getDataFromNetwork() =
                webEquipmentMessageAPI.send_A_Message(webEquipmentMessageLead)

            // The response body is cast straight to WebEquipmentMessageLead, so the result has the
            // same type as the lead that was sent.
            override suspend fun convertApiResponseToData(apiResponse: Response<*>): WebEquipmentMessageLead? =
                apiResponse.body() as WebEquipmentMessageLead

        }.fetchDataIOAsync().await()
}

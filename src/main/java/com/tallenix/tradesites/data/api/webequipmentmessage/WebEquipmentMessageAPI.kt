/*
 * Declares one suspending Retrofit POST that sends a WebEquipmentMessageLead as the request body
 * and reads a lead of the same type back.
 */
package com.tallenix.tradesites.data.api.webequipmentmessage

import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * A standardized Retrofit2 interface for the set of WebEquipmentMessage controlled APIs.
 */
interface WebEquipmentMessageAPI {

    /**
     * Fixed headers naming the server method and the controller go with each send.
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.WebEquipmentMessage.API.WebEquipmentMessage.SendAMessage",
        "Controller: WebEquipmentMessage"
    )
    @POST("api/WebEquipmentMessage/SendAMessage")
    suspend fun send_A_Message(
        @Body lead: WebEquipmentMessageLead
    ): Response<WebEquipmentMessageLead>
}

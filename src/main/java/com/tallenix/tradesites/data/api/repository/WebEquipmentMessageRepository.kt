/*
 * Contract for sending a WebEquipmentMessageLead. The Resource holds the lead the server sends
 * back, or the issue that stopped the call.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead

interface WebEquipmentMessageRepository {

    suspend fun sendAMessage(webEquipmentMessageLead: WebEquipmentMessageLead): Resource<WebEquipmentMessageLead>
}

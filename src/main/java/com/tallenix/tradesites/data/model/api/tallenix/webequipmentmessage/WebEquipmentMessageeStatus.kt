/*
 * Status of an equipment message; ACTIVE is the only constant and the lead's default.
 */
package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

enum class WebEquipmentMessageeStatus {
    ACTIVE
}

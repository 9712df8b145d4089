/*
 * Kinds of outgoing message, listed as five plain constants with no attached data.
 */
package com.tallenix.tradesites.ui.sendamessage.enums

enum class MessageType {
    CHECK_AVAILABILITY,
    EMAIL,
    OFFER,
    VIDEO_CHAT,
    WARRANTY
}

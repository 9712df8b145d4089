/*
 * Lists the notification kinds, and each name becomes a broadcast action.
 */
package com.tallenix.tradesites.services.notificationcenter

enum class NotificationType {
    USER_LOGIN,
    USER_LOGOUT,
    WATCHLIST_STATUS_UPDATE,
    WATCHLIST_COMMENT_UPDATE,
}

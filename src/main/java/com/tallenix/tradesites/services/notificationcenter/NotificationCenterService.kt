/*
 * Wraps LocalBroadcastManager in static helpers for in-app notifications. Receivers subscribe by
 * NotificationType, and a post sends an Intent whose action is that type's name, so only receivers
 * registered for the same type get it. String extras carry the payload, keyed by the names in
 * Constants.
 */
package com.tallenix.tradesites.services.notificationcenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class NotificationCenterService {
    companion object {
        fun addObserver(context: Context?, notification: NotificationType, responseHandler: BroadcastReceiver?) {
            if (context != null) {
                // A null context makes this do nothing, but with a non-null context the handler
                // must not be null or the !! throws.
                LocalBroadcastManager.getInstance(context)
                    .registerReceiver(responseHandler!!, IntentFilter(notification.name))
            }
        }

        fun removeObserver(context: Context?, responseHandler: BroadcastReceiver?) {
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(responseHandler!!)
            }
        }

        fun postNotification(context: Context?, notification: NotificationType, params: HashMap<String, String>) {
            val intent = Intent(notification.name)
            // Each map entry becomes a String extra on the intent, and an empty map posts a
            // notification with no extras.
            for (entry in params.entries) {
                intent.putExtra(entry.key, entry.value)
            }
            context?.apply {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
    }

    class Constants {
        companion object {
            const val ignoringFragmentId = "ignoringFragmentId"
            const val listingID = "listingID"
            const val isOnWatchlist = "isOnWatchlist"
            const val watchlistComment = "watchlistComment"
        }
    }

}

/*
 * Builds broadcast receivers that run a callback right away while their owner is resumed, and
 * otherwise set the inherited executeAction flag so that a later onAction call runs the callback
 * once. It also posts the watchlist notifications that those receivers consume. The notify methods
 * send the listing ID, the status or comment, and the sender's fragment ID as string extras. The
 * watchlist receivers parse those same keys, skip broadcasts stamped with their own fragment ID,
 * and pass parsed changes to an optional delegate before refreshing.
 */
package com.tallenix.tradesites.helpers

import android.content.Context
import android.content.Intent
import com.tallenix.tradesites.components.watchlistupdates.WatchlistUpdatesDelegate
import com.tallenix.tradesites.data.model.broadcastreceiver.SABroadcastReceiver
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType

class BroadcastReceiverHelper {
    companion object {
        /**
         * The intent's contents are never read here, so any broadcast this receiver gets can only
         * trigger or defer onRefresh.
         */
        fun createLoginStatusChangeResponseReceiver(isResumed: () -> Boolean, onRefresh: () -> Unit): SABroadcastReceiver {
            return object : SABroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (isResumed()) {
                        onRefresh()
                    } else {
                        executeAction = true
                    }
                }

                /**
                 * Runs the deferred refresh at most once per pending flag, then clears the flag so
                 * a repeated onAction with no new broadcast does nothing.
                 */
                override fun onAction() {
                    if (executeAction) {
                        onRefresh()
                    }
                    executeAction = false
                }
            }
        }

        fun createWatchlistUpdateReceiver(fragmentId: String, delegate: WatchlistUpdatesDelegate?, isResumed: () -> Boolean, onUpdate: () -> Unit): SABroadcastReceiver {
            return object : SABroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // A missing extra becomes an empty string, so only a receiver whose own
                    // fragmentId is empty would drop an unstamped broadcast.
                    val fragIdToIgnore = intent?.getStringExtra("ignoringFragmentId") ?: ""
                    if (fragIdToIgnore == fragmentId) return;

                    val listingIdString = intent?.getStringExtra("listingID") ?: ""
                    // A missing or unparseable ID gives null, which skips the delegate but still
                    // refreshes below; for example "42" gives 42L and "abc" gives null.
                    val listingId = listingIdString.toLongOrNull()
                    val isOnWatchlistString = intent?.getStringExtra("isOnWatchlist") ?: ""
                    // toBoolean returns true only for "true" in any letter case, so a missing
                    // extra counts as not on the watchlist.
                    val isOnWatchlist = isOnWatchlistString.toBoolean()
                    if (listingId != null) {
                        delegate?.watchlistStatusToggled(listingId, fragmentId, isOnWatchlist)
                    }

                    if (isResumed()) {
                        onUpdate()
                    }
                    else {
                        executeAction = true
                    }
                }
                /**
                 * As in the login receiver, a pending update runs once here and the flag is then
                 * reset.
                 */
                override fun onAction() {
                    if (executeAction) {
                        onUpdate()
                    }
                    executeAction = false
                }
            }
        }

        fun createWatchlistCommentUpdateReceiver(fragmentId: String, delegate: WatchlistUpdatesDelegate?, isResumed: () -> Boolean, onUpdate: () -> Unit): SABroadcastReceiver {
            return object : SABroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    val fragIdToIgnore = intent?.getStringExtra("ignoringFragmentId") ?: ""
                    if (fragIdToIgnore == fragmentId) return;

                    val listingIdString = intent?.getStringExtra("listingID") ?: ""
                    val listingId = listingIdString.toLongOrNull()
                    // A missing comment arrives as an empty string, so the delegate cannot tell it
                    // apart from a cleared comment.
                    val comment = intent?.getStringExtra("watchlistComment") ?: ""
                    if (listingId != null) {
                        delegate?.watchlistCommentUpdated(listingId, fragmentId, comment)
                    }

                    if (isResumed()) {
                        onUpdate()
                    }
                    else {
                        executeAction = true
                    }
                }
                override fun onAction() {
                    if (executeAction) {
                        onUpdate()
                    }
                    executeAction = false
                }
            }
        }

        /**
         * invokingFragId goes out as ignoringFragmentId, so the posting fragment's own watchlist
         * receiver returns early while other fragments update.
         */
        fun notifyWatchlistStatusUpdate(context: Context, listingId: Long, isOnWatchlist: Boolean, invokingFragId: String) {
            NotificationCenterService.postNotification(
                context,
                NotificationType.WATCHLIST_STATUS_UPDATE,
                hashMapOf(
                    Pair("listingID", listingId.toString()),
                    Pair("isOnWatchlist", isOnWatchlist.toString()),
                    Pair("ignoringFragmentId", invokingFragId)
                )
            )
        }

        /**
         * Every value is sent as a string, and listingId is written with toString so that the
         * receiver's toLongOrNull reads the same number back.
         */
        fun notifyWatchlistCommentUpdate(context: Context, listingId: Long, comment: String, invokingFragId: String) {
            NotificationCenterService.postNotification(
                context,
                NotificationType.WATCHLIST_COMMENT_UPDATE,
                hashMapOf(
                    Pair("listingID", listingId.toString()),
                    Pair("watchlistComment", comment),
                    Pair("ignoringFragmentId", invokingFragId)
                )
            )
        }
    }
}

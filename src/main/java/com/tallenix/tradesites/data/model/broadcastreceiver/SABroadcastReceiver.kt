/*
 * Receiver base pairing a mutable executeAction flag with an abstract onAction hook.
 */
package com.tallenix.tradesites.data.model.broadcastreceiver

import android.content.BroadcastReceiver

abstract class SABroadcastReceiver : BroadcastReceiver() {
    var executeAction = false

    abstract fun onAction()
}

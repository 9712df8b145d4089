/*
 * Holds the current environment, which defaults to LIVE, along with a list of observers. Each
 * observer method passes straight to the interface's default body.
 */
package com.tallenix.tradesites.data.api.provider

import java.util.ArrayList

/**
 * The observers list is kept exactly as given, so any list the caller passes in is shared with
 * that caller.
 */
class EnvironmentProviderImpl(
    override var environment: EnvironmentProvider.Environment = EnvironmentProvider.Environment.LIVE,
    override val observers: ArrayList<EnvironmentObserver> = ArrayList()
) : EnvironmentProvider {

    override fun addObserver(observer: EnvironmentObserver) {
        super.addObserver(observer)
    }

    override fun removeObserver(observer: EnvironmentObserver) {
        super.removeObserver(observer)
    }

    override fun sendUpdateEvent() {
        super.sendUpdateEvent()
    }

}

package com.tallenix.tradesites.data.api.provider

import java.util.ArrayList

/**
 * The server environment the API clients talk to; observers hear of a change when
 * sendUpdateEvent is called.
 */
interface EnvironmentProvider {
    var environment: Environment
    val observers: ArrayList<EnvironmentObserver>

    fun addObserver(observer: EnvironmentObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: EnvironmentObserver) {
        observers.remove(observer)
    }

    fun sendUpdateEvent() {
        observers.forEach { it.updateEnvironment() }
    }

    enum class Environment {
        DEV,
        STG,
        LIVE
    }
}

/*
 * Callback that sendUpdateEvent invokes on each observer registered with EnvironmentProvider.
 */
package com.tallenix.tradesites.data.api.provider

interface EnvironmentObserver {
    fun updateEnvironment()
}

/*
 * Holds one mutable API key, which starts as the MAT flavor's key and can be reassigned later.
 */
package com.tallenix.tradesites.data.api.provider

class APIKeyProviderImpl : APIKeyProvider {

    override var apiKey: String = ""

    companion object Constants {
        const val CNT = "controller"
        const val MAT = "machinerytrader"
        const val RVU = "rvuniverse"
        const val THO = "tractorhouse"
        const val TRK = "truckpaper"
        const val CRANE_TRADER = "cranetrader"
    }

    /**
     * This runs after the property initializer, so apiKey already holds the MAT key before any
     * caller can read it.
     */
    init {
        apiKey = APIKeyProvider.Flavor.MAT.apiKey
    }

}

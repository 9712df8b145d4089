/*
 * Declares a mutable API key, plus an enum pairing each flavor with its key string.
 */
package com.tallenix.tradesites.data.api.provider

interface APIKeyProvider {
    var apiKey: String
    enum class Flavor(val apiKey: String) {
        CNT("YOUR_CNT_API_KEY"),
        MAT("YOUR_MAT_API_KEY"),
        RVU("YOUR_RVU_API_KEY"),
        THO("YOUR_THO_API_KEY"),
        TRK("YOUR_TRK_API_KEY"),
        CRANE_TRADER("YOUR_CRANE_TRADER_API_KEY")
    }
}

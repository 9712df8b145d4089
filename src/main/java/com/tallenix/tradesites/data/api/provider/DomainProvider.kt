/*
 * Declares a mutable listings domain, plus an enum that maps four flavor codes to site domain
 * names.
 */
package com.tallenix.tradesites.data.api.provider

interface DomainProvider {
    var listingsDomain: String

    enum class ListingsAPI(val domain: String) {
        CNT("Controller.com"),
        MAT("MachineryTrader.com"),
        THO("TractorHouse.com"),
        TRK("TruckPaper.com")
    }
}

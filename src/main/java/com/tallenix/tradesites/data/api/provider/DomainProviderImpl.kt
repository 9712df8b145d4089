/*
 * Holds one mutable listings domain, which starts as the MAT entry's domain.
 */
package com.tallenix.tradesites.data.api.provider

class DomainProviderImpl : DomainProvider {
    override var listingsDomain: String = ""

    companion object Constants {
        const val CNT = "controller"
        const val MAT = "machinerytrader"
        const val THO = "tractorhouse"
        const val TRK = "truckpaper"
    }

    /**
     * Initializers and init blocks run in declaration order, so this replaces the empty value
     * during construction.
     */
    init {
        listingsDomain = DomainProvider.ListingsAPI.MAT.domain
    }

}

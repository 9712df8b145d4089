package com.tallenix.tradesites.factories

import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.services.adunit.service.AdUnitCachingService
import com.tallenix.tradesites.services.adunit.service.AdUnitFallbackService
import com.tallenix.tradesites.services.adunit.service.AdUnitLocalService
import com.tallenix.tradesites.services.adunit.service.AdUnitRemoteService
import com.tallenix.tradesites.services.adunit.service.IAdUnitService
import com.tallenix.tradesites.services.adunit.storage.cache.AdUnitCache
import com.tallenix.tradesites.services.adunit.storage.store.AdUnitStore

/**
 * A singleton class used as a service locator to create [IAdUnitService] instances.
 */
class Factory {

    companion object {

        /*
            =============================================
            region Variables
            =============================================
        */

        /**
         * The cached instance of this factory.
         */
        private var sharedFactory: Factory? = null

        /*
            =============================================
            endregion
            =============================================
        */


        /*
            =============================================
            region Factory
            =============================================
        */

        /**
         * Gets or creates the instance of the factory.
         * @return [Factory] instance.
         */
        @JvmStatic
        fun shared() = sharedFactory.let {
            // The first call creates and stores the instance; every later call returns that same
            // object.
            if (it == null) {
                Factory().also { factory ->
                    sharedFactory = factory
                }
            } else {
                it
            }
        }

        /*
            =============================================
            endregion
            =============================================
        */
    }


    /*
        =============================================
        region Variables
        =============================================
    */

    /**
     * The cached instance of ad unit service.
     */
    private var adUnitService: IAdUnitService? = null

    /*
        =============================================
        endregion
        =============================================
    */


    /*
        =============================================
        region Ad Unit Services
        =============================================
    */

    /**
     * Creates an instance of [IAdUnitService] to retrieve and cache ad unit data.
     * @param doubleClickRepository A data layer repository for the ad unit.
     * @return An [IAdUnitService] instance to retrieve and cache pixel IDs.
     */
    fun adUnitService(doubleClickRepository: DoubleClickRepository): IAdUnitService = adUnitService
        .let { service ->
            if (service == null) {
                // The service graph is built only on the first call. Later calls return the stored
                // service and ignore the repository passed in.
                val cache = AdUnitCache(AdUnitStore())
                val remoteService = AdUnitRemoteService(doubleClickRepository)
                // The local service and the caching service wrap the same cache instance, so both
                // see the same cached ad unit data.
                val localService = AdUnitLocalService(cache)
                val cachingService = AdUnitCachingService(cache, remoteService)
                // The local service is passed first and the caching service second; swapping them
                // changes which slot each fills.
                AdUnitFallbackService(localService, cachingService).also {
                    adUnitService = it
                }
            } else {
                // Both branches yield a non-null service, so the trailing !! never throws.
                service
            }
        }!!

    /*
        =============================================
        endregion
        =============================================
    */
}

/*
 * Maps a site ID and environment to a domain ID from a fixed table.
 */
package com.tallenix.tradesites.helpers

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment

class AppSettingsHelper {

    companion object {
        private val domainIDsHashMap = hashMapOf(
            7 to arrayOf(15058, 15588, 1527),
            8 to arrayOf(15088, 15617, 1518),
            15 to arrayOf(15200, 15728, 2233),
            10 to arrayOf(15209, 15738, 1524),
            41 to arrayOf(15190, 15718, 14360)
        )

        /**
         * Picks index 0, 1 or 2 of the site's array for DEV, STG or LIVE; site 7 in STG gives
         * 15588, and an unknown site or any other environment gives 0.
         */
        fun currentDomainID(siteID: Int, environment: Environment): Int {
            val domainIDs = domainIDsHashMap[siteID]
            return when(environment) {
                Environment.DEV -> domainIDs?.get(0) ?: 0
                Environment.STG -> domainIDs?.get(1) ?: 0
                Environment.LIVE -> domainIDs?.get(2) ?: 0
                else -> 0
            }
        }
    }
}

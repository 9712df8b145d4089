/*
 * Contract for loading a DoubleClickAdUnit wrapped in a Resource, so a caller reads either the ad
 * unit or the network or API issue flags from one result.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

interface DoubleClickRepository {

    suspend fun getAdUnit(
        adGroup: String,
        adSiteID: Int,
        categoryID: Int,
        domainName: String,
        eBaseCategory: Int
    ): Resource<DoubleClickAdUnit>
}

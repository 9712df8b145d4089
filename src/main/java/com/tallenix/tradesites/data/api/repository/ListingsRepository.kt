package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource

/**
 * The generated id comes back wrapped in a Resource, not as a bare Long.
 */
interface ListingsRepository {

    // Generates a tracking user id for anonymous users
    suspend fun generateTrackingUserID(pub: String): Resource<Long>

}

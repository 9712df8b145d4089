/*
 * Contract for fetching one InternalCRMContact by id as a Resource that holds the data or the
 * issue flags.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact

interface InternalCRMRepository {

    suspend fun contactGetOne(id: Long): Resource<InternalCRMContact>
}

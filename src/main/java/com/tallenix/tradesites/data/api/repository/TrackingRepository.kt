/*
 * Contract for logging a phone number click. The Resource carries a ModelBase, which holds only a
 * success flag and a message.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick

interface TrackingRepository {

    suspend fun logPhoneNumberClick(
        trackingClick: TrackingClick
    ): Resource<ModelBase>
}

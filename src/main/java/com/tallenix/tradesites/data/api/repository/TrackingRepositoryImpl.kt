/*
 * Sends a phone-number click record to the mobile API's tracking endpoint and returns the outcome
 * as a Resource of ModelBase. It uses the same DataFetchHelper.NetworkOnly pattern as the shared
 * repository: getDataFromNetwork posts the TrackingClick and convertApiResponseToData casts the
 * body.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import javax.inject.Inject
import retrofit2.Response

class TrackingRepositoryImpl @Inject constructor(
    private val mobile: MobileAPI
): TrackingRepository {
    override suspend fun logPhoneNumberClick(
        trackingClick: TrackingClick
    ): Resource<ModelBase> {
        return object:
            DataFetchHelper.NetworkOnly<ModelBase>("TrackingRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobile.tracking_LogPhoneNumberClick(
                    trackingClick = trackingClick
                )
            }

            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                // A null or differently typed body makes this cast throw.
                return response.body() as ModelBase
            }
        }.fetchDataIOAsync().await()
    }
}

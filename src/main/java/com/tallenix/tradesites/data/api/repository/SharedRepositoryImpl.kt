/*
 * Implements SharedRepository by sending each request straight to MobileAPI and handing the result
 * back as a Resource. Every method builds a one-off DataFetchHelper.NetworkOnly subclass. Its
 * getDataFromNetwork makes the Retrofit call, and its convertApiResponseToData casts the response
 * body to the expected model. fetchDataIOAsync is then started on that object, and await suspends
 * the caller until the Resource is ready. No state is kept between calls beyond the injected API.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GetEmailSubAndAcknowledgementRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveWeeklyEmailUserSubscriptionRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import javax.inject.Inject
import retrofit2.Response

/**
 * The injected MobileAPI is the only field, and the methods read it but never reassign it.
 */
class SharedRepositoryImpl @Inject constructor(
    private val mobile: MobileAPI
): SharedRepository {
    override suspend fun getBuyersPremium(
        currencyCode: String,
        listingId: Long
    ): Resource<SharedBuyersPremiumDisplayDetails> {
        // Both hooks capture currencyCode and listingId from the enclosing call, so each helper
        // object serves a single request; the tag string passed here is the same for every method
        // in this class.
        return object: DataFetchHelper.NetworkOnly<SharedBuyersPremiumDisplayDetails>("SharedRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobile.shared_GetBuyersPremiumDisplay(
                    currencyCode = currencyCode,
                    listingId = listingId
                )
            }

            override suspend fun convertApiResponseToData(response: Response<*>): SharedBuyersPremiumDisplayDetails {
                // The cast is not checked against the real body, so a null body or one of another
                // type makes it throw rather than return.
                return response.body() as SharedBuyersPremiumDisplayDetails
            }
        }.fetchDataIOAsync().await()
    }
    override suspend fun saveWeeklyEmailUserSubscription(
        requestModel: SaveWeeklyEmailUserSubscriptionRequestModel
    ): Resource<ModelBase> {
        return object:
            DataFetchHelper.NetworkOnly<ModelBase>("SharedRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobile.shared_SaveWeeklyEmailUserSubscription(
                    requestModel = requestModel
                )
            }

            /**
             * Save calls give back only ModelBase, so the caller gets the shared base model and no
             * request-specific payload.
             */
            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                return response.body() as ModelBase
            }
        }.fetchDataIOAsync().await()
    }
    override suspend fun getEmailSubAndAcknowledgement(
        requestModel: GetEmailSubAndAcknowledgementRequestModel
    ): Resource<EmailSubAndAcknowledgementModel> {
        return object:
            DataFetchHelper.NetworkOnly<EmailSubAndAcknowledgementModel>("SharedRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobile.shared_GetEmailSubAndAcknowledgement(
                    requestModel = requestModel
                )
            }

            /**
             * The same cast rule applies as in the buyers-premium lookup: the body must be an
             * EmailSubAndAcknowledgementModel or this throws.
             */
            override suspend fun convertApiResponseToData(response: Response<*>): EmailSubAndAcknowledgementModel {
                return response.body() as EmailSubAndAcknowledgementModel
            }
        }.fetchDataIOAsync().await()
    }
    override suspend fun saveUserPrivacyPolicyAgreementAcceptance(
        requestModel: SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
    ): Resource<ModelBase> {
        return object:
            DataFetchHelper.NetworkOnly<ModelBase>("SharedRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobile.shared_SaveUserPrivacyPolicyAgreementAcceptance(
                    requestModel = requestModel
                )
            }

            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                // As with the weekly-email save, only ModelBase comes back, and a null or
                // differently typed body makes the cast throw.
                return response.body() as ModelBase
            }
        }.fetchDataIOAsync().await()
    }
}

/*
 * Declares suspend operations for data shared across screens: buyer's premium display details for
 * a listing, saving a weekly email subscription, reading the email subscription and
 * acknowledgement state, and saving privacy policy acceptance. Each result comes wrapped in a
 * Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GetEmailSubAndAcknowledgementRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveWeeklyEmailUserSubscriptionRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

interface SharedRepository {

    /**
     * Takes a currency code and a listing ID and returns the buyer's premium details to display
     * for that listing in that currency.
     */
    suspend fun getBuyersPremium(
        currencyCode: String,
        listingId: Long
    ): Resource<SharedBuyersPremiumDisplayDetails>

    /**
     * The save operations return a plain ModelBase rather than a dedicated payload model.
     */
    suspend fun saveWeeklyEmailUserSubscription(
        requestModel: SaveWeeklyEmailUserSubscriptionRequestModel
    ): Resource<ModelBase>

    suspend fun getEmailSubAndAcknowledgement(
        requestModel: GetEmailSubAndAcknowledgementRequestModel
    ): Resource<EmailSubAndAcknowledgementModel>

    suspend fun saveUserPrivacyPolicyAgreementAcceptance(
        requestModel: SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
    ): Resource<ModelBase>
}

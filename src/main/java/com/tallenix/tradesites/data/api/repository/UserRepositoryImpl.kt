/*
 * Logs a user in through the mobile API and returns the resulting TallenixUser. login builds a
 * one-off DataFetchHelper.NetworkOnly subclass tagged "UserRepository", supplies the network call
 * and the body conversion, then starts it with fetchDataIOAsync and suspends on await until the
 * user is available.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.data.model.api.tallenix.mobile.UserLoginContext
import javax.inject.Inject
import retrofit2.Response

class UserRepositoryImpl @Inject constructor(private val mobile: MobileAPI) : UserRepository  {

    override suspend fun login(context: UserLoginContext) =
        object : DataFetchHelper.NetworkOnly<TallenixUser>("UserRepository") {
            override suspend fun getDataFromNetwork() = mobile.user_Login(context)

            override suspend fun convertApiResponseToData(apiResponse: Response<*>): TallenixUser? =
                apiResponse.body() as TallenixUser

        }.fetchDataIOAsync().await()

}

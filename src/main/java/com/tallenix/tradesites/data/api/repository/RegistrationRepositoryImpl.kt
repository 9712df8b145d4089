/*
 * Looks up and creates Registration records through RegistrationAPI. Each method builds a one-off
 * network-only DataFetchHelper whose getDataFromNetwork issues the request and whose
 * convertApiResponseToData casts the body. The two search overloads send a TallenixSearch with one
 * or two EQUALS filters joined by "and", while registerNewUser sends the given Registration as it
 * is. Every method then awaits the helper's deferred Resource and casts it back to its declared
 * return type.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences
import com.tallenix.tradesites.data.api.registration.RegistrationAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearchFilter
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearchOperator
import javax.inject.Inject
import retrofit2.Response

class RegistrationRepositoryImpl @Inject constructor(
    private val registrationAPI: RegistrationAPI,
    private val sharedPreferences: SharedPreferences
) : RegistrationRepository {

    /**
     * Finds registrations whose Username equals the given value. The helper is typed with star
     * projections, so the result must be cast back at the end.
     */
    override suspend fun search(username: String): Resource<List<Registration?>?> {
        val dataFetchHelper: DataFetchHelper<*, *, *> =
            object :
                DataFetchHelper.NetworkOnly<List<Registration>?>(
                    """
                    RegistrationRepository
                    """.trimIndent()
                ) {
                override suspend fun getDataFromNetwork(): Response<*> {
                    // A new TallenixSearch is built on every call, so filters never pile up across
                    // calls of getDataFromNetwork.
                    val search = TallenixSearch()
                    search.filterList.add(
                        TallenixSearchFilter().apply {
                            field = "Username"
                            operator = TallenixSearchOperator.EQUALS
                            argument = username
                        })
                    search.andOr = "and"
                    return registrationAPI.registration_Search(search)
                }

                override suspend fun convertApiResponseToData(response: Response<*>): List<Registration> {
                    // This cast is unchecked: because of type erasure, only the List type is
                    // verified at runtime, not that the elements are Registration objects.
                    return response.body() as List<Registration>
                }
            }


        // The cast is needed because the helper is declared as DataFetchHelper<*, *, *>. After
        // erasure it only verifies that the awaited value is a Resource.
        return dataFetchHelper.fetchDataIOAsync().await() as Resource<List<Registration?>?>

    }

    /**
     * Same lookup as the single-argument overload plus a Password EQUALS filter, so the request
     * carries both the username and the password as filter arguments.
     */
    override suspend fun search(username: String, password: String): Resource<List<Registration?>?> {
        val dataFetchHelper: DataFetchHelper<*, *, *> =
            object :
                DataFetchHelper.NetworkOnly<List<Registration>?>(
                    """
                    RegistrationRepository
                    """.trimIndent()
                ) {
                override suspend fun getDataFromNetwork(): Response<*> {
                    val search = TallenixSearch()
                    search.filterList.add(
                        TallenixSearchFilter().apply {
                            field = "Username"
                            operator = TallenixSearchOperator.EQUALS
                            argument = username
                        })
                    search.filterList.add(
                        TallenixSearchFilter().apply {
                            field = "Password"
                            operator = TallenixSearchOperator.EQUALS
                            argument = password
                        })
                    // Sets the combinator for the two filters to "and", so they are sent to be
                    // applied together rather than as alternatives.
                    search.andOr = "and"
                    return registrationAPI.registration_Search(search)
                }

                override suspend fun convertApiResponseToData(response: Response<*>): List<Registration> {
                    return response.body() as List<Registration>
                }
            }


        return dataFetchHelper.fetchDataIOAsync().await() as Resource<List<Registration?>?>

    }

    /**
     * Passes the Registration, which may be null, to registration_NewUser and returns the body
     * cast to Registration, wrapped in a Resource.
     */
    override suspend fun registerNewUser(registration: Registration?): Resource<Registration?> {
        val dataFetchHelper: DataFetchHelper<*, *, *> =
            object :
                DataFetchHelper.NetworkOnly<Registration?>(
                    """
                    RegistrationRepository
                    """.trimIndent()
                ) {
                override suspend fun getDataFromNetwork(): Response<*> {
                    return registrationAPI.registration_NewUser(registration)
                }

                override suspend fun convertApiResponseToData(response: Response<*>): Registration {
                    return response.body() as Registration
                }
            }
        return dataFetchHelper.fetchDataIOAsync().await() as Resource<Registration?>
    }
}

/*
 * Exposes GlobalAPI's lookups for countries, states, languages, foreign site details, currencies
 * and postal codes, plus email validation, as suspending calls. Each method builds a one-off
 * DataFetchHelper.NetworkOnly subclass. That subclass names the GlobalAPI request to run and how
 * to turn its Response into the model type. The method then calls fetchDataIOAsync and suspends on
 * await until the helper's result is ready. The class keeps no state of its own besides the
 * injected globalAPI, and every helper gets the same "GlobalRepository" string.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.global.GlobalAPI
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.PostalCode
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import retrofit2.Response
import javax.inject.Inject

/**
 * Each call to an override creates its own anonymous helper object, so no helper instance is
 * reused between requests.
 */
class GlobalRepositoryImpl @Inject constructor(
    private val globalAPI: GlobalAPI
) : GlobalRepository {

    /**
     * id and status go to get_Countries unchanged.
     */
    override suspend fun getCountries(id: Int, status: String) = object : DataFetchHelper.NetworkOnly<List<Country>>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_Countries(id, status)
        override suspend fun convertApiResponseToData(response: Response<*>): List<Country>? {
            // Generics are erased, so this cast only checks that the body is a List; a wrongly
            // typed element would fail later, where it is read as a Country.
            return response.body() as List<Country>
        }
    }.fetchDataIOAsync().await()

    /**
     * Follows the same pattern as getCountries but takes no arguments; across the list lookups,
     * only the API method and the cast target change.
     */
    override suspend fun getStates()
            = object : DataFetchHelper.NetworkOnly<List<State>>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_States()
        override suspend fun convertApiResponseToData(response: Response<*>): List<State>? {
            return response.body() as List<State>
        }
    }.fetchDataIOAsync().await()

    override suspend fun getLanguages()
            = object : DataFetchHelper.NetworkOnly<List<Language>>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_Languages()
        override suspend fun convertApiResponseToData(response: Response<*>): List<Language>? {
            return response.body() as List<Language>
        }
    }.fetchDataIOAsync().await()

    override suspend fun getForeignSiteDetails()
            = object : DataFetchHelper.NetworkOnly<List<ForeignSiteDetails>>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_ForeignSiteDetails()
        override suspend fun convertApiResponseToData(response: Response<*>): List<ForeignSiteDetails>? {
            return response.body() as List<ForeignSiteDetails>
        }
    }.fetchDataIOAsync().await()

    override suspend fun getCurrencies()
            = object : DataFetchHelper.NetworkOnly<List<Currency>>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_Currencies()
        override suspend fun convertApiResponseToData(response: Response<*>): List<Currency>? {
            return response.body() as List<Currency>
        }
    }.fetchDataIOAsync().await()

    override suspend fun getPostalCode(id: String)
        = object : DataFetchHelper.NetworkOnly<PostalCode>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.get_PostalCode(id)
        override suspend fun convertApiResponseToData(response: Response<*>): PostalCode? {
            // Unlike the list lookups, this cast is fully checked at runtime, because PostalCode
            // is not a generic type.
            return response.body() as PostalCode
        }
    }.fetchDataIOAsync().await()

    /**
     * EmailValidation is both the request model and the response type.
     */
    override suspend fun validateEmail(model: EmailValidation)
            = object : DataFetchHelper.NetworkOnly<EmailValidation>("GlobalRepository") {
        override suspend fun getDataFromNetwork() = globalAPI.validateEmail(model)
        override suspend fun convertApiResponseToData(response: Response<*>): EmailValidation? {
            return response.body() as EmailValidation
        }
    }.fetchDataIOAsync().await()

}

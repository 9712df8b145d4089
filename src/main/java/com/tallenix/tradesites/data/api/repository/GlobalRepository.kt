/*
 * Declares suspending lookups for shared reference data: countries filtered by id and status,
 * currencies, foreign site details, languages, a postal code by its id, and states. It also
 * declares an email validation call. Every result comes wrapped in a Resource rather than bare, so
 * callers check that wrapper for the outcome.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.PostalCode
import com.tallenix.tradesites.data.model.api.tallenix.framework.State

interface GlobalRepository {

    suspend fun getCountries(id: Int, status: String): Resource<List<Country>>

    suspend fun getCurrencies(): Resource<List<Currency>>

    suspend fun getForeignSiteDetails(): Resource<List<ForeignSiteDetails>>

    suspend fun getLanguages(): Resource<List<Language>>

    suspend fun getPostalCode(id: String): Resource<PostalCode>

    suspend fun getStates(): Resource<List<State>>

    /**
     * Sends an EmailValidation model and receives one of the same type back, wrapped in a
     * Resource.
     */
    suspend fun validateEmail(model: EmailValidation): Resource<EmailValidation>
}

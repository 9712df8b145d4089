/*
 * Contract for registration lookups by username, or by username and password, and for registering
 * a new user. Each answer is wrapped in a Resource whose data may be null.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration

interface RegistrationRepository {

    suspend fun search(username: String): Resource<List<Registration?>?>

    suspend fun search(username: String, password: String): Resource<List<Registration?>?>

    suspend fun registerNewUser(registration: Registration?): Resource<Registration?>
}

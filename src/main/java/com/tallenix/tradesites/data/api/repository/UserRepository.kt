package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.data.model.api.tallenix.mobile.UserLoginContext

interface UserRepository {
    /**
     * The logged-in TallenixUser comes back wrapped in a Resource.
     */
    suspend fun login(
        context: UserLoginContext
    ): Resource<TallenixUser>
}

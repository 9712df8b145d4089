/*
 * Logs a user in against the domain for the current environment and, on success, stores the
 * returned profile in encrypted and settings preferences. search starts a coroutine through
 * BaseViewModel's launch that calls the authentication service, then passes the result to
 * saveUser. saveUser then calls either onSuccessfulLogin or onFailedLogin. getResString and
 * environmentProvider must be set before the first search, because the domain is resolved lazily
 * through both of them. Either callback is simply skipped when it is null.
 */
package com.tallenix.tradesites.ui.login

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import javax.inject.Inject

class LogInFragmentViewModelImpl @Inject constructor(
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val authenticationService: AuthenticationService
) : BaseViewModel(), LogInFragmentViewModel {

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    override lateinit var getResString: (Int) -> String
    override var onSuccessfulLogin: (() -> Unit)? = null
    override var onFailedLogin: ((String) -> Unit)? = null

    /**
     * An empty value marks the domain as unresolved. The first read picks the dev, stg or live
     * domain string for the current environment and caches it, so a later change of environment
     * does not affect this instance.
     */
    private var environmentDomain: String = ""
        get() {
            if (field.isEmpty()) {
                field = when (environmentProvider.environment) {
                    Environment.DEV -> getResString.invoke(R.string.dev_domain)
                    Environment.STG -> getResString.invoke(R.string.stg_domain)
                    Environment.LIVE -> getResString.invoke(R.string.live_domain)
                }
            }
            return field
        }

    override fun search(username: String, password: String) {

        launch {
            val user = authenticationService.loginWithCredentials(environmentDomain, username, password)
            saveUser(user)
        }

    }

    private fun saveUser(tallenixUser: TallenixUser?) {

        // success must be exactly true. A null user, or a success that is null or false, goes to
        // the failure branch.
        if (tallenixUser != null && tallenixUser.success == true) {

            val userName = tallenixUser.username
            val emailAddress = tallenixUser.email
            val firstName = tallenixUser.firstName
            val lastName = tallenixUser.lastName
            val companyName = tallenixUser.companyName
            val billingPhone = tallenixUser.billingPhone
            val billingAddress1 = tallenixUser.address1
            val billingAddress2 = tallenixUser.address2
            val billingCity = tallenixUser.city
            val billingState = tallenixUser.state
            val billingCountry = tallenixUser.country
            val postalCode = tallenixUser.postalCode
            val crmId = tallenixUser.crmID
            // Missing auth and tracking ids are stored as 0 rather than null.
            val centralUserAuthId = tallenixUser.centralUserAuthID ?: 0
            val centralTrackingUserId = tallenixUser.centralTrackingUserID ?: 0
            val cntTrackingUserId = tallenixUser.cntTrackingUserID ?: 0
            val matTrackingUserId = tallenixUser.matTrackingUserID ?: 0
            val thoTrackingUserId = tallenixUser.thoTrackingUserID ?: 0
            val trkTrackingUserId = tallenixUser.trkTrackingUserID ?: 0
            // A missing language id falls back to 2.
            val languageId = tallenixUser.languageID ?: 2

            // The profile is saved only when there is a non-empty username and a CRM id. Otherwise
            // nothing is stored, yet onSuccessfulLogin still fires, because that call sits outside
            // this check.
            if (!userName.isNullOrEmpty() && crmId != null) {
                encryptedSharedPreferences.saveUserInformation(
                    userName,
                    emailAddress,
                    firstName,
                    lastName,
                    companyName,
                    billingPhone,
                    billingAddress1,
                    billingAddress2,
                    billingCity,
                    billingState,
                    billingCountry,
                    postalCode,
                    crmId,
                    centralUserAuthId,
                    centralTrackingUserId,
                    cntTrackingUserId,
                    matTrackingUserId,
                    thoTrackingUserId,
                    trkTrackingUserId,
                    languageId
                )
                settingsPreferences.setAccountName(userName)
                settingsPreferences.accountEmail = tallenixUser.email
            }

            onSuccessfulLogin?.invoke()
        } else {
            // The server's message is preferred. The fixed text covers a null user or a response
            // that carries no message.
            val message = tallenixUser?.message ?: "Login failed. Please try again."
            onFailedLogin?.invoke(message)
        }
   }
}

/*
 * Resolves a tracking user ID and logs users in with credentials, using encrypted preferences and
 * two repositories. A stored per-site ID is used first, then a per-environment guest ID, and only
 * after both come back empty is a new one requested from the listings repository and saved for the
 * environment. Each network helper writes its outcome into a private LiveData holder and returns a
 * Boolean, and the public caller then reads the data back from that holder. So the helper must
 * finish before the read. Failures become a message resource and an error state instead of
 * exceptions.
 */
package com.tallenix.tradesites.services.authentication

import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.ListingsRepository
import com.tallenix.tradesites.data.api.repository.UserRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.data.model.api.tallenix.mobile.UserLoginContext
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import javax.inject.Inject

class AuthenticationService @Inject constructor(
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val listingsRepository: ListingsRepository,
    private val userRepository: UserRepository
) {

    /**
     * Holds the latest guest-ID generation outcome, success with data or an error state, as the
     * hand-off from generateTrackingUserIDAsync to getTrackingUserID.
     */
    private val mutableGuestTrackingUserID: MutableLiveData<StatefulResource<Long>> = MutableLiveData()
    /**
     * Holds the latest login outcome the same way, so loginWithCredentials can read the user back
     * after loginAsync.
     */
    private val mutableTallenixUser: MutableLiveData<StatefulResource<TallenixUser>> = MutableLiveData()

    /**
     * Returns 0L when no ID is stored and generation fails, so callers must treat 0L or below as
     * "no ID".
     */
    suspend fun getTrackingUserID(appName: String, pub: String, environment: String): Long {
        val savedTrackingUserID = siteTrackingID(appName)
        // A missing or undecryptable entry comes back as null and is mapped to 0L, so it falls
        // through like an unset value.
        var clientGeneratedTrackingUserID: Long = encryptedSharedPreferences.getDecryptedGuestTrackingUserIDForEnvironment(environment) ?: 0L
        return when {

            (savedTrackingUserID > 0L) -> {
                // Retrieve the tracking user ID that was previously saved for this site.
                savedTrackingUserID
            }

            (clientGeneratedTrackingUserID > 0L) -> {
                // Retrieve the tracking user ID that was previously generated for guest users in this environment.
                clientGeneratedTrackingUserID
            }

            else -> {
                // Only reached when both stored lookups give 0L or less, so an existing ID is
                // never overwritten by a fresh request.
                val success = generateTrackingUserIDAsync(pub)
                if (success) {
                    // Retrieve the tracking user ID that was just generated for guest users in this environment, and save it.
                    clientGeneratedTrackingUserID = mutableGuestTrackingUserID.value?.resource?.data ?: 0L
                    encryptedSharedPreferences.saveGuestTrackingUserIDForEnvironment(clientGeneratedTrackingUserID, environment)
                    clientGeneratedTrackingUserID
                } else {
                    0L
                }
            }
        }
    }

    /**
     * Returns null on any failure. The reason is left in the private holder as a message and
     * state.
     */
    suspend fun loginWithCredentials(domain: String, username: String, password: String): TallenixUser? {
        return if (loginAsync(domain, username, password)) {
            mutableTallenixUser.value?.resource?.data
        } else null
    }

    fun siteTrackingID(appName: String): Long {
        // Matching is case-insensitive against the enum constant names, e.g. "Tractor_House"
        // becomes "tractor_house" and matches TRACTOR_HOUSE.
        val lowerCaseAppName = appName.lowercase()
        return when {
            (lowerCaseAppName == SiteNames.MACHINERY.name.lowercase()) -> {
                encryptedSharedPreferences.getDecryptedMachineryTrackingUserID() ?: 0L
            }

            (lowerCaseAppName == SiteNames.TRACTOR_HOUSE.name.lowercase()) -> {
                encryptedSharedPreferences.getDecryptedTractorHouseTrackingUserID() ?: 0L
            }

            (lowerCaseAppName == SiteNames.CONTROLLER.name.lowercase()) -> {
                encryptedSharedPreferences.getDecryptedControllerTrackingUserID() ?: 0L
            }

            (lowerCaseAppName == SiteNames.TRUCK.name.lowercase()) -> {
                encryptedSharedPreferences.getDecryptedTruckTrackingUserID() ?: 0L
            }

            else -> {
                // Any name that matches no listed site, including an empty string, falls back to
                // the central ID.
                encryptedSharedPreferences.getDecryptedCentralTrackingUserID() ?: 0L
            }
        }
    }

    /**
     * Returns true only when the repository result has data.
     */
    private suspend fun generateTrackingUserIDAsync(pub: String): Boolean {
        val resource = listingsRepository.generateTrackingUserID(pub)
        return when {
            // The data check comes first, so a result that carries data counts as success even if
            // an issue flag is also set.
            resource.hasData() -> {
                mutableGuestTrackingUserID.value = StatefulResource.success(resource)
                true
            }
            resource.isNetworkIssue() -> {
                mutableGuestTrackingUserID.value = StatefulResource<Long>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
                false
            }
            // API issues share the ERROR_NETWORK state with network issues and differ only in the
            // message resource.
            resource.isApiIssue() -> {
                mutableGuestTrackingUserID.value = StatefulResource<Long>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
                false
            }
            else -> {
                // Anything not classified as network or API lands here with the generic ERROR
                // state.
                mutableGuestTrackingUserID.value = StatefulResource<Long>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
                false
            }
        }
    }

    private suspend fun loginAsync(inputDomain: String, inputUsername: String, inputPassword: String): Boolean {
        // Builds the request from the raw inputs unchanged. No trimming or validation happens
        // before the repository call.
        val context = UserLoginContext().apply {
            domain = inputDomain
            username = inputUsername
            password = inputPassword
        }

        val resource = userRepository.login(context)
        return when {
            resource.hasData() -> {
                mutableTallenixUser.value = StatefulResource.success(resource)
                true
            }
            resource.isNetworkIssue() -> {
                mutableTallenixUser.value = StatefulResource<TallenixUser>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
                false
            }
            resource.isApiIssue() -> {
                mutableTallenixUser.value = StatefulResource<TallenixUser>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
                false
            }
            else -> {
                mutableTallenixUser.value = StatefulResource<TallenixUser>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
                false
            }
        }
    }
}

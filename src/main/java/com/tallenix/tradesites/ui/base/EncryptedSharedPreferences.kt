/*
 * Stores the signed-in user's profile, tracking ids, debug flags and review counters in encrypted
 * shared preferences, and reads them back with typed getters. Every write opens an editor, puts
 * values and calls apply(), so values reach disk asynchronously. Every read passes a default,
 * usually an empty string, 0 or false, for keys never written. The reset methods write those
 * defaults back rather than removing keys. The increment methods read each counter, add one and
 * write it back, and clearReviewConditions zeroes all three counters together.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey

class EncryptedSharedPreferences(var context: Context) {
    /**
     * MasterKey.Builder creates an AES256_GCM key in the Android Keystore on first use and reuses
     * it afterwards, so values written in earlier sessions can still be decrypted.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
    /**
     * The preference file is opened under the string held in USER_NAME, so changing that constant
     * opens a different, empty file. Key names are encrypted with AES256_SIV, which is
     * deterministic, so a given key name always maps to the same stored entry; values use
     * AES256_GCM.
     */
    private val encryptedSharedPreferences: SharedPreferences = androidx.security.crypto.EncryptedSharedPreferences.create(context,
        USER_NAME,
        masterKey,
        androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

    /**
     * All twenty fields go through one editor. Each apply() queues everything put so far, and the
     * new values are visible to the getters at once, before the disk write finishes.
     * removeUserEncryptedPreferences calls this method positionally, so reordering the parameters
     * changes which fields it resets to which values.
     */
    fun saveUserInformation(userName: String, email: String, firstName: String, lastName: String, companyName: String, billingPhone: String, address1: String, address2: String, city: String, state: String, country: String, postalCode: String, crmid: Long, centralUserAuthId: Long, centralTrackingUserID: Long, controllerTrackingUserID: Long, machineryTrackingUserID: Long, tractorHouseTrackingUserID: Long, truckTrackingUserID:Long, languageId: Int){
        val edit = encryptedSharedPreferences.edit()
        edit.putString(USER_NAME, userName)
        edit.apply()
        edit.putString(EMAIL, email)
        edit.apply()
        edit.putString(FIRST_NAME, firstName)
        edit.apply()
        edit.putString(LAST_NAME, lastName)
        edit.apply()
        edit.putString(COMPANY_NAME, companyName)
        edit.apply()
        edit.putString(BILLING_PHONE, billingPhone)
        edit.apply()
        edit.putString(USER_ADDRESS_1, address1)
        edit.apply()
        edit.putString(USER_ADDRESS_2, address2)
        edit.apply()
        edit.putString(USER_CITY, city)
        edit.apply()
        edit.putString(USER_STATE, state)
        edit.apply()
        edit.putString(USER_COUNTRY, country)
        edit.apply()
        edit.putString(USER_POSTAL_CODE, postalCode)
        edit.apply()
        edit.putLong(CRMID, crmid)
        edit.apply()
        edit.putLong(CENTRAL_USER_AUTH_ID, centralUserAuthId)
        edit.apply()
        edit.putLong(CENTRAL_TRACKING_USER_ID, centralTrackingUserID)
        edit.apply()
        edit.putLong(CONTROLLER_TRACKING_USER_ID, controllerTrackingUserID)
        edit.apply()
        edit.putLong(MACHINERY_TRACKING_USER_ID, machineryTrackingUserID)
        edit.apply()
        edit.putLong(TRACTOR_HOUSE_TRACKING_USER_ID, tractorHouseTrackingUserID)
        edit.apply()
        edit.putLong(TRUCK_TRACKING_USER_ID, truckTrackingUserID)
        edit.apply()
        edit.putInt(LANGUAGE_ID, languageId)
        edit.apply()
    }

    /**
     * The country id is kept apart from saveUserInformation, so removeUserEncryptedPreferences
     * leaves it in place.
     */
    fun saveUserCountryID(userCountryID: Int) {
        val edit = encryptedSharedPreferences.edit()
        edit.putInt(USER_COUNTRY_ID, userCountryID)
        edit.apply()
    }

    // The guest tracking id is stored separately for each environment
    fun saveGuestTrackingUserIDForEnvironment(guestTrackingUserID: Long, environment: String) {
        val edit = encryptedSharedPreferences.edit()
        // For the environment "staging" the key becomes "GuestTrackingUserID_staging", so ids
        // saved for different environments never overwrite one another.
        edit.putLong("${GUEST_TRACKING_USER_ID}_$environment", guestTrackingUserID)
        edit.apply()
    }

    /**
     * This flag and the two below are read back as false until first saved.
     */
    fun saveBypassInternalCheck(bic: Boolean) {
        val edit = encryptedSharedPreferences.edit()
        edit.putBoolean(Constants.BYPASS_INTERNAL_CHECK, bic)
        edit.apply()
    }

    fun saveShowFirebaseEvents(showEvents: Boolean) {
        val edit = encryptedSharedPreferences.edit()
        edit.putBoolean(Constants.SHOW_FIREBASE_EVENTS, showEvents)
        edit.apply()
    }

    fun saveShowMethodRequested(showRequests: Boolean) {
        val edit = encryptedSharedPreferences.edit()
        edit.putBoolean(Constants.SHOW_METHOD_REQUESTED, showRequests)
        edit.apply()
    }

    /**
     * getDecryptedLastVersionReviewed returns "" until this is first called, and
     * clearReviewConditions does not touch this value.
     */
    fun saveLastVersionReviewed(version: String) {
        val edit = encryptedSharedPreferences.edit()
        edit.putString(LAST_VERSION_REVIEWED, version)
        edit.apply()
    }

    /**
     * Writes "" to the profile strings, 0 to the ids and 2 to the language id. These match the
     * getters' defaults, so afterwards those getters read as if nothing had been saved. The
     * country id, guest ids, debug flags, review counters and last reviewed version are left as
     * they are.
     */
    fun removeUserEncryptedPreferences() {
        saveUserInformation("", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, 2)
    }

    /**
     * Zeroes the three counters that the increment methods raise.
     */
    fun clearReviewConditions() {
        val edit = encryptedSharedPreferences.edit()
        edit.putInt(FILTER_SORT_SEARCH_COUNT, 0)
        edit.apply()
        edit.putInt(DRILL_DOWN_SEARCH_COUNT, 0)
        edit.apply()
        edit.putInt(DETAILS_PAGE_ACTION_COUNT, 0)
        edit.apply()
    }

    /**
     * getString is declared nullable, so these string getters return String? even though a missing
     * key yields "".
     */
    fun getDecryptedUserName() = encryptedSharedPreferences.getString(USER_NAME, "")
    fun getDecryptedEmail() = encryptedSharedPreferences.getString(EMAIL, "")
    fun getDecryptedFirstName() = encryptedSharedPreferences.getString(FIRST_NAME, "")
    fun getDecryptedLastName() = encryptedSharedPreferences.getString(LAST_NAME, "")
    fun getDecryptedCompanyName() = encryptedSharedPreferences.getString(COMPANY_NAME, "")
    fun getDecryptedBillingPhone() = encryptedSharedPreferences.getString(BILLING_PHONE, "")
    /**
     * getLong always returns a value, so a missing key yields 0; the Long? return type only widens
     * the type for callers.
     */
    fun getDecryptedCrmid(): Long? = encryptedSharedPreferences.getLong(CRMID, 0)
    fun getDecryptedCentralUserAuthId(): Long? = encryptedSharedPreferences.getLong(CENTRAL_USER_AUTH_ID, 0)
    fun getDecryptedCentralTrackingUserID(): Long? = encryptedSharedPreferences.getLong(CENTRAL_TRACKING_USER_ID, 0)
    fun getDecryptedControllerTrackingUserID(): Long? = encryptedSharedPreferences.getLong(CONTROLLER_TRACKING_USER_ID, 0)
    fun getDecryptedMachineryTrackingUserID(): Long? = encryptedSharedPreferences.getLong(MACHINERY_TRACKING_USER_ID, 0)
    fun getDecryptedTractorHouseTrackingUserID(): Long? = encryptedSharedPreferences.getLong(TRACTOR_HOUSE_TRACKING_USER_ID, 0)
    fun getDecryptedTruckTrackingUserID(): Long? = encryptedSharedPreferences.getLong(TRUCK_TRACKING_USER_ID, 0)
    /**
     * Uses the same "<GUEST_TRACKING_USER_ID>_<environment>" key format as the saver and returns 0
     * for an environment that was never saved.
     */
    fun getDecryptedGuestTrackingUserIDForEnvironment(environment: String): Long? = encryptedSharedPreferences.getLong("${GUEST_TRACKING_USER_ID}_$environment", 0)
    /**
     * Defaults to 2 when unset, the same value that removeUserEncryptedPreferences writes.
     */
    fun getDecryptedLanguageId(): Int? = encryptedSharedPreferences.getInt(LANGUAGE_ID, 2)
    /**
     * Returns 0 until saveUserCountryID has been called.
     */
    fun getDecryptedUserCountryId() = encryptedSharedPreferences.getInt(USER_COUNTRY_ID, 0)
    fun getDecryptedUserAddress1() = encryptedSharedPreferences.getString(USER_ADDRESS_1, "")
    fun getDecryptedUserAddress2() = encryptedSharedPreferences.getString(USER_ADDRESS_2, "")
    fun getDecryptedUserCity() = encryptedSharedPreferences.getString(USER_CITY, "")
    fun getDecryptedUserState() = encryptedSharedPreferences.getString(USER_STATE, "")
    fun getDecryptedUserCountry() = encryptedSharedPreferences.getString(USER_COUNTRY, "")
    fun getDecryptedUserPostalCode() = encryptedSharedPreferences.getString(USER_POSTAL_CODE, "")
    fun getDecryptedBypassInternalCheck() = encryptedSharedPreferences.getBoolean(BYPASS_INTERNAL_CHECK, false)
    fun getDecryptedShowFirebaseEvents() = encryptedSharedPreferences.getBoolean(SHOW_FIREBASE_EVENTS, false)
    fun getDecryptedShowMethodRequested() = encryptedSharedPreferences.getBoolean(SHOW_METHOD_REQUESTED, false)

    /**
     * Reads the stored count (0 if absent) and writes that count plus one, so 3 becomes 4. Kotlin
     * Int addition wraps past Int.MAX_VALUE to a negative number. The other two increment methods
     * follow the same pattern with their own keys.
     */
    fun incrementFilterSortSearchCount() {
        val edit = encryptedSharedPreferences.edit()
        val count = getDecryptedFilterSortSearchCount()
        edit.putInt(FILTER_SORT_SEARCH_COUNT, count + 1)
        edit.apply()
    }

    fun incrementDrillDownSearchCount() {
        val edit = encryptedSharedPreferences.edit()
        val count = getDecryptedDrillDownSearchCount()
        edit.putInt(DRILL_DOWN_SEARCH_COUNT, count + 1)
        edit.apply()
    }

    fun incrementDetailsPageActionCount() {
        val edit = encryptedSharedPreferences.edit()
        val count = getDecryptedDetailsPageActionCount()
        edit.putInt(DETAILS_PAGE_ACTION_COUNT, count + 1)
        edit.apply()
    }

    /**
     * All three counters default to 0, the same value that clearReviewConditions writes.
     */
    fun getDecryptedFilterSortSearchCount() = encryptedSharedPreferences.getInt(FILTER_SORT_SEARCH_COUNT, 0)
    fun getDecryptedDrillDownSearchCount() = encryptedSharedPreferences.getInt(DRILL_DOWN_SEARCH_COUNT, 0)
    fun getDecryptedDetailsPageActionCount() = encryptedSharedPreferences.getInt(DETAILS_PAGE_ACTION_COUNT, 0)
    fun getDecryptedLastVersionReviewed() = encryptedSharedPreferences.getString(LAST_VERSION_REVIEWED, "")

    /**
     * These strings are the storage keys. Renaming one leaves data saved under the old key
     * unreachable, and the matching getter falls back to its default.
     */
    companion object Constants {
        const val ENCRYPTED_FILE_NAME = "Encrypted_Prefs"
        const val USER_NAME = "Username"
        const val EMAIL = "Email"
        const val FIRST_NAME = "FirstName"
        const val LAST_NAME = "LastName"
        const val COMPANY_NAME = "CompanyName"
        const val BILLING_PHONE = "BillingPhone"
        const val CRMID = "CRMID"
        const val CENTRAL_USER_AUTH_ID = "CentralUserAuthid"
        const val CENTRAL_TRACKING_USER_ID = "CentralTrackingUserID"
        const val CONTROLLER_TRACKING_USER_ID = "ControllerTrackingUserID"
        const val MACHINERY_TRACKING_USER_ID = "MachineryTrackingUserID"
        const val TRACTOR_HOUSE_TRACKING_USER_ID = "TractorHouseTrackingUserID"
        const val TRUCK_TRACKING_USER_ID = "TruckTrackingUserID"
        const val GUEST_TRACKING_USER_ID = "GuestTrackingUserID"
        const val LANGUAGE_ID = "LanguageId"
        const val USER_COUNTRY_ID = "UserCountryID"
        const val USER_ADDRESS_1 = "UserAddress1"
        const val USER_ADDRESS_2 = "UserAddress2"
        const val USER_CITY = "UserCity"
        const val USER_STATE = "UserState"
        const val USER_COUNTRY = "UserCountry"
        const val USER_POSTAL_CODE = "UserPostalCode"
        const val BYPASS_INTERNAL_CHECK = "BypassInternalCheck"
        const val SHOW_FIREBASE_EVENTS = "ShowFirebaseEvents"
        const val SHOW_METHOD_REQUESTED = "ShowMethodRequested"
        const val LAST_VERSION_REVIEWED = "LastVersionReviewed"
        const val FILTER_SORT_SEARCH_COUNT = "FilterSortSearchCount"
        const val DRILL_DOWN_SEARCH_COUNT = "DrillDownSearchCount"
        const val DETAILS_PAGE_ACTION_COUNT = "DetailsPageActionCount"
    }
}

/*
 * Persists the account name, account email and default sort id in a private SharedPreferences file
 * named by a string resource; each value has a getter and a setter that share one key constant.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context
import android.content.SharedPreferences
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.SortValues

/**
 * Provides access to data persisted to SharedPreferences.
 *
 * @constructor
 *
 * @param context The context from which the SettingsPreferences were requested.
 */
class SettingsPreferences (private val context: Context) {
    private val sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.shared_preference_file_key), Context.MODE_PRIVATE
    )

    companion object Constants {
        private const val accountNameKey = "ACCOUNT_NAME"
        private const val sortIdKey = "DEFAULT_SORT_ID"
        private const val accountEmailKey = "ACCOUNT_EMAIL"
    }


    /**
     * The user's account name.
     */
    fun getAccountName(): String =
        sharedPreferences.getString(accountNameKey, "") ?: ""

    fun setAccountName(name: String) {
        // apply() commits the edit to memory at once and writes to disk in the background, so a
        // following getter already sees the new name.
        with (sharedPreferences.edit()) {
            putString(accountNameKey, name)
            apply()
        }
    }

    /**
     * An unset value reads as BEST_MATCH's sortId rather than zero.
     */
    val sortId: Int
        get() = sharedPreferences.getInt(sortIdKey, SortValues.BEST_MATCH.sortId)
    fun setSortId(value: Int) {
        with(sharedPreferences.edit()) {
            putInt(sortIdKey, value)
            apply()
        }
    }

    /**
     * An unset email reads as an empty string.
     */
    var accountEmail: String
        get() = sharedPreferences.getString(accountEmailKey, "") ?: ""
        set(value) {
            with(sharedPreferences.edit()) {
                putString(accountEmailKey, value)
                apply()
            }
        }
}

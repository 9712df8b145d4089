/*
 * Provides app-wide storage and helper singletons, each built from the application Context.
 * AppReviewService takes the same EncryptedSharedPreferences and FirebaseEventHelper singletons
 * this module provides, so Dagger constructs those two first.
 */
package com.tallenix.tradesites.di

import android.content.Context
import android.content.SharedPreferences

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PersistenceModule {

    companion object {
        /**
         * Changing this string points the app at a different preferences file, leaving values
         * stored under the old name unread.
         */
        val PREF_FILE_NAME = "PREF_FILE_NAME"
    }

    @Provides
    @Singleton
    fun providesSharedPreferences(applicationContext: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app; Android already returns one SharedPreferences
        // object per name within a process.
        return applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun providesEncryptedSharedPreferences(applicationContext: Context): EncryptedSharedPreferences {
        // FirebaseEventHelper and AppReviewService receive this same instance, so anything they
        // write in it is seen by the rest of the app.
        return EncryptedSharedPreferences(applicationContext)
    }

    @Provides
    @Singleton
    fun providesSettingsPreferences(applicationContext: Context): SettingsPreferences {
        return SettingsPreferences(applicationContext)
    }

    @Provides
    @Singleton
    fun providesFirebaseEventHelper(
        applicationContext: Context,
        encryptedSharedPreferences: EncryptedSharedPreferences
    ): FirebaseEventHelper {
        return FirebaseEventHelper(applicationContext, encryptedSharedPreferences)
    }

    @Provides
    @Singleton
    fun providesLocationManager(
        applicationContext: Context
    ): LocationManager {
        return LocationManager(applicationContext)
    }

    @Provides
    @Singleton
    fun providesAppReviewService(
        applicationContext: Context,
        encryptedSharedPreferences: EncryptedSharedPreferences,
        firebaseEventHelper: FirebaseEventHelper
    ): AppReviewService {
        return AppReviewService(applicationContext, encryptedSharedPreferences, firebaseEventHelper)
    }
}

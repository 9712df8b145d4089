/*
 * Supplies AppReviewService objects by reading an Android Context, the encrypted preferences store
 * and a FirebaseEventHelper from three providers and handing them to the service constructor. The
 * providers are stored at construction and read only inside get(). get() goes through the static
 * newInstance, so direct callers and Dagger share one construction path.
 */
package com.tallenix.tradesites.services.appreview;

import android.content.Context;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppReviewService_Factory implements Factory<AppReviewService> {
  private final Provider<Context> contextProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  public AppReviewService_Factory(Provider<Context> contextProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    this.contextProvider = contextProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
  }

  @Override
  public AppReviewService get() {
    // Every call yields a new AppReviewService. The three providers are queried in constructor
    // order: context, preferences, event helper.
    return newInstance(contextProvider.get(), encryptedSharedPreferencesProvider.get(), firebaseEventHelperProvider.get());
  }

  public static AppReviewService_Factory create(Provider<Context> contextProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    // Gives the same result as calling the constructor directly, and no provider is read here.
    return new AppReviewService_Factory(contextProvider, encryptedSharedPreferencesProvider, firebaseEventHelperProvider);
  }

  public static AppReviewService newInstance(Context context,
      EncryptedSharedPreferences encryptedSharedPreferences,
      FirebaseEventHelper firebaseEventHelper) {
    return new AppReviewService(context, encryptedSharedPreferences, firebaseEventHelper);
  }
}

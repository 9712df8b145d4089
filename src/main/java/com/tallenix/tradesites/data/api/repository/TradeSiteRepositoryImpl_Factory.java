/*
 * Supplies TradeSiteRepositoryImpl objects for Dagger from two providers, one for MobileAPI and
 * one for SharedPreferences. get draws one value from each and passes both, API first, to
 * newInstance. newInstance calls the repository constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeSiteRepositoryImpl_Factory implements Factory<TradeSiteRepositoryImpl> {
  private final Provider<MobileAPI> mobileAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TradeSiteRepositoryImpl_Factory(Provider<MobileAPI> mobileAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.mobileAPIProvider = mobileAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TradeSiteRepositoryImpl get() {
    // Both providers are asked on each call and a new repository is built; this class holds no
    // repository between calls.
    return newInstance(mobileAPIProvider.get(), sharedPreferencesProvider.get());
  }

  public static TradeSiteRepositoryImpl_Factory create(Provider<MobileAPI> mobileAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TradeSiteRepositoryImpl_Factory(mobileAPIProvider, sharedPreferencesProvider);
  }

  /**
   * Usable directly when both objects are already available; get also reaches the constructor only
   * through here.
   */
  public static TradeSiteRepositoryImpl newInstance(MobileAPI mobileAPI,
      SharedPreferences sharedPreferences) {
    return new TradeSiteRepositoryImpl(mobileAPI, sharedPreferences);
  }
}

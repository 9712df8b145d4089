/*
 * Builds RegistrationRepositoryImpl objects for Dagger from a RegistrationAPI provider and a
 * SharedPreferences provider. get takes one value from each provider and hands both to
 * newInstance. newInstance passes them to the repository constructor in that order.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.registration.RegistrationAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationRepositoryImpl_Factory implements Factory<RegistrationRepositoryImpl> {
  private final Provider<RegistrationAPI> registrationAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RegistrationRepositoryImpl_Factory(
      Provider<RegistrationAPI> registrationAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.registrationAPIProvider = registrationAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RegistrationRepositoryImpl get() {
    // Each call draws a fresh value from both providers, API before preferences, and constructs a
    // new repository; nothing is reused between calls here.
    return newInstance(registrationAPIProvider.get(), sharedPreferencesProvider.get());
  }

  public static RegistrationRepositoryImpl_Factory create(
      Provider<RegistrationAPI> registrationAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RegistrationRepositoryImpl_Factory(registrationAPIProvider, sharedPreferencesProvider);
  }

  /**
   * Lets a caller with the two objects already in hand build a repository without any provider;
   * the parameter order follows the constructor's.
   */
  public static RegistrationRepositoryImpl newInstance(RegistrationAPI registrationAPI,
      SharedPreferences sharedPreferences) {
    return new RegistrationRepositoryImpl(registrationAPI, sharedPreferences);
  }
}

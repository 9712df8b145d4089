/*
 * Builds InternalCRMRepositoryImpl objects for Dagger from two providers, one for InternalCRMAPI
 * and one for SharedPreferences. get draws one value from each and passes both to newInstance.
 * newInstance calls the repository constructor with the API first and the preferences second.
 */
package com.tallenix.tradesites.data.api.repository;

import android.content.SharedPreferences;

import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalCRMRepositoryImpl_Factory implements Factory<InternalCRMRepositoryImpl> {
  private final Provider<InternalCRMAPI> internalCRMAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InternalCRMRepositoryImpl_Factory(
      Provider<InternalCRMAPI> internalCRMAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.internalCRMAPIProvider = internalCRMAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public InternalCRMRepositoryImpl get() {
    // Both providers are asked on every call, API first, then preferences. The results reach the
    // constructor in that same argument order, and no repository is kept between calls.
    return newInstance(internalCRMAPIProvider.get(), sharedPreferencesProvider.get());
  }

  public static InternalCRMRepositoryImpl_Factory create(
      Provider<InternalCRMAPI> internalCRMAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InternalCRMRepositoryImpl_Factory(internalCRMAPIProvider, sharedPreferencesProvider);
  }

  /**
   * The argument order must match the repository constructor's; swapping the two providers at the
   * call site in get would not compile, since their types differ.
   */
  public static InternalCRMRepositoryImpl newInstance(InternalCRMAPI internalCRMAPI,
      SharedPreferences sharedPreferences) {
    return new InternalCRMRepositoryImpl(internalCRMAPI, sharedPreferences);
  }
}

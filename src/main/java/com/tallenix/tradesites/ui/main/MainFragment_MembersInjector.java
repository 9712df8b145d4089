/*
 * Fills three fields of an existing MainFragment from stored providers. Unlike
 * LogInFragment_MembersInjector, it writes the view model factory and the event helper into fields
 * on MainFragment through its own static setters, instead of handing them to a base-class
 * injector. It also writes the encrypted preferences first. Each injectMembers call takes a new
 * value from every provider.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  /**
   * The argument order here is the order in which injectMembers applies the values, which differs
   * from LogInFragment_MembersInjector.
   */
  public MainFragment_MembersInjector(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    return new MainFragment_MembersInjector(encryptedSharedPreferencesProvider, factoryProvider, firebaseEventHelperProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // If a provider throws here, the remaining fields are left as they were.
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
  }

  public static void injectEncryptedSharedPreferences(MainFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }

  /**
   * Like the other setters, this overwrites the field without checks and can be called directly
   * with a value the caller already holds.
   */
  public static void injectFactory(MainFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectFirebaseEventHelper(MainFragment instance,
      FirebaseEventHelper firebaseEventHelper) {
    instance.firebaseEventHelper = firebaseEventHelper;
  }
}

/*
 * Fills the injected fields of a LogInFragment that was created elsewhere. injectMembers first
 * passes the view model factory and the event helper to BaseFragment_MembersInjector's static
 * helpers, then writes the fragment's own encryptedSharedPreferences field. Each call takes a new
 * value from every provider.
 */
package com.tallenix.tradesites.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogInFragment_MembersInjector implements MembersInjector<LogInFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  /**
   * Only stores the providers; none is asked for a value until injectMembers runs.
   */
  public LogInFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<LogInFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new LogInFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, encryptedSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LogInFragment instance) {
    // The members handled by the base-fragment injector are written first and this class's own
    // field last; if a provider throws, the fields after it are left unset.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * Static, so code that already holds a value can set this one field without building a full
   * injector; it overwrites any earlier value.
   */
  public static void injectEncryptedSharedPreferences(LogInFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}

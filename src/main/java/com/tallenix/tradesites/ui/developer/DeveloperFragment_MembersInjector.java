/*
 * Fills the injected fields of an existing DeveloperFragment from four providers. injectMembers
 * passes the view model factory and the Firebase event helper to BaseFragment_MembersInjector. It
 * then writes the environment and encrypted preferences fields through this class's static
 * setters. The sequence matches DetailsFragment_MembersInjector, except that there is no app
 * review service.
 */
package com.tallenix.tradesites.ui.developer;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeveloperFragment_MembersInjector implements MembersInjector<DeveloperFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  /**
   * Keeps only the providers. No value is drawn until injectMembers runs, so a provider that fails
   * does so at injection time, not here.
   */
  public DeveloperFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<DeveloperFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new DeveloperFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider);
  }

  /**
   * Each call draws one value from every provider, in the listed order, and overwrites all four
   * fields.
   */
  @Override
  public void injectMembers(DeveloperFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * Assigns directly to the package-visible field; passing null sets that field to null.
   */
  public static void injectEnvironmentProvider(DeveloperFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  /**
   * Uses the same direct assignment as above. injectMembers calls it, and since it is public
   * static, so can any caller holding a DeveloperFragment.
   */
  public static void injectEncryptedSharedPreferences(DeveloperFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}

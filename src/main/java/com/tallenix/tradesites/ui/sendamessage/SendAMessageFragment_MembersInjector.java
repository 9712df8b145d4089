/*
 * Fills the injectable fields of an already created SendAMessageFragment. injectMembers resolves
 * each of four providers once per call. The two fields inherited from the base fragment are set
 * through BaseFragment_MembersInjector, and the two fields declared on this fragment are set
 * through this class's static methods. Nothing here constructs the fragment, so injection must
 * happen before code that reads these fields.
 */
package com.tallenix.tradesites.ui.sendamessage;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendAMessageFragment_MembersInjector implements MembersInjector<SendAMessageFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public SendAMessageFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<SendAMessageFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new SendAMessageFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SendAMessageFragment instance) {
    // Inherited members are assigned first, then this fragment's own members. Each step is a plain
    // assignment with no checks.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    // Each provider is resolved at injection time. Injecting the same fragment twice resolves them
    // again and overwrites the earlier values.
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so it must not be private. A null instance fails here with
   * NullPointerException.
   */
  public static void injectEnvironmentProvider(SendAMessageFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  /**
   * Same direct assignment as above, and a null encryptedSharedPreferences is stored without
   * complaint.
   */
  public static void injectEncryptedSharedPreferences(SendAMessageFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}

/*
 * Fills the dependency fields of a WatchListFragment that already exists, instead of passing them
 * to a constructor. Two values go into fields set through BaseFragment_MembersInjector helpers.
 * The other two go into fields set by this class's own static helpers, which other code can call
 * with values it has already resolved.
 */
package com.tallenix.tradesites.ui.watchlist;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchListFragment_MembersInjector implements MembersInjector<WatchListFragment> {
  /**
   * Provides the ViewModelProvider.Factory that lands in the field set through
   * BaseFragment_MembersInjector.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public WatchListFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<WatchListFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new WatchListFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WatchListFragment instance) {
    // Fields set through BaseFragment_MembersInjector are filled before this fragment's own, and
    // all four providers are resolved on every injectMembers call, so injecting twice replaces
    // every field.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * Static so it can be used without building this injector; the target field must not be private.
   */
  public static void injectEnvironmentProvider(WatchListFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  /**
   * Like injectEnvironmentProvider, this overwrites any earlier value with no null check.
   */
  public static void injectEncryptedSharedPreferences(WatchListFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}

/*
 * Builds FilterFragmentViewModelImpl instances from six dependency providers given at
 * construction. get() draws one value from each provider and passes all six straight to the
 * constructor through newInstance. Unlike the details view model factory, the environment
 * dependency here is a constructor argument. There is therefore no field injection step, and an
 * object from newInstance is already complete. The providers are stored rather than their values,
 * so every get() call asks each of them again.
 */
package com.tallenix.tradesites.ui.filter;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterFragmentViewModelImpl_Factory implements Factory<FilterFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  /**
   * Provider of the EnvironmentProvider that becomes the second constructor argument.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Stores the providers without checking them. A null one shows up as a NullPointerException on
   * the first get().
   */
  public FilterFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.environmentProvider = environmentProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public FilterFragmentViewModelImpl get() {
    // Arguments are evaluated left to right, so the providers are called in declaration order. An
    // exception from one stops the rest, and no view model is built.
    return newInstance(tradeSiteRepositoryProvider.get(), environmentProvider.get(), settingsPreferencesProvider.get(), locationManagerProvider.get(), encryptedSharedPreferencesProvider.get(), authenticationServiceProvider.get());
  }

  /**
   * Returns a new factory on each call; nothing is cached at this level.
   */
  public static FilterFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new FilterFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, environmentProvider, settingsPreferencesProvider, locationManagerProvider, encryptedSharedPreferencesProvider, authenticationServiceProvider);
  }

  /**
   * Builds the view model from ready values, letting a caller pass objects directly instead of
   * wrapping them in providers.
   */
  public static FilterFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      EnvironmentProvider environmentProvider, SettingsPreferences settingsPreferences,
      LocationManager locationManager,
      EncryptedSharedPreferences encryptedSharedPreferences,
      AuthenticationService authenticationService) {
    return new FilterFragmentViewModelImpl(tradeSiteRepository, environmentProvider, settingsPreferences, locationManager, encryptedSharedPreferences, authenticationService);
  }
}

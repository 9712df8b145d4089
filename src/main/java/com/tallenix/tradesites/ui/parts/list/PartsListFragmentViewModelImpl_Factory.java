/*
 * Builds PartsListFragmentViewModelImpl objects for Dagger from five providers. Every dependency,
 * including the EnvironmentProvider, goes through the constructor, so there is no field-injection
 * step after construction, unlike the part-details view model. As a result, newInstance alone
 * produces a fully wired object. The constructor and create() only store the providers, and each
 * get() resolves all five once and builds a new view model.
 */
package com.tallenix.tradesites.ui.parts.list;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartsListFragmentViewModelImpl_Factory implements Factory<PartsListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  /**
   * Passed as the fourth constructor argument instead of being injected into a field afterwards.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public PartsListFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.environmentProvider = environmentProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public PartsListFragmentViewModelImpl get() {
    // Resolves the providers in parameter order; if one of them throws, construction stops before
    // any view model exists, and each successful call returns a separate instance.
    return newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), environmentProvider.get(), authenticationServiceProvider.get());
  }

  public static PartsListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new PartsListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, environmentProvider, authenticationServiceProvider);
  }

  /**
   * Argument order must match the view model constructor; no two parameters share a type, so
   * swapping two of them fails to compile instead of silently mixing values.
   */
  public static PartsListFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository, TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      EnvironmentProvider environmentProvider, AuthenticationService authenticationService) {
    return new PartsListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, encryptedSharedPreferences, environmentProvider, authenticationService);
  }
}

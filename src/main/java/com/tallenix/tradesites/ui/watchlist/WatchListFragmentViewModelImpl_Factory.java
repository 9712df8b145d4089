/*
 * Builds WatchListFragmentViewModelImpl in two phases. The constructor receives the trade site
 * repository, tracking repository, encrypted preferences and authentication service. Then the
 * environment provider is written into a field through
 * WatchListFragmentViewModelImpl_MembersInjector. Each get() resolves all five providers afresh,
 * and no instance leaves get() before both phases are done.
 */
package com.tallenix.tradesites.ui.watchlist;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchListFragmentViewModelImpl_Factory implements Factory<WatchListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Kept apart from the other four because it goes to a field after construction, not to the
   * constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public WatchListFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public WatchListFragmentViewModelImpl get() {
    // Construction comes first because field injection needs an existing instance; the
    // environmentProvider field is therefore not yet set while the constructor runs, so
    // constructor code cannot rely on it.
    WatchListFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), authenticationServiceProvider.get());
    // Uses the static helper with a resolved value rather than a MembersInjector object, so no
    // extra injector instance is needed per call.
    WatchListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static WatchListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new WatchListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, authenticationServiceProvider, environmentProvider);
  }

  /**
   * Performs only the constructor phase; a caller using this directly must also call
   * WatchListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider, or the
   * environmentProvider field is never set by this path.
   */
  public static WatchListFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository, TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      AuthenticationService authenticationService) {
    return new WatchListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, encryptedSharedPreferences, authenticationService);
  }
}

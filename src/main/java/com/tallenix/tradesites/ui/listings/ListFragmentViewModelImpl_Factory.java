/*
 * Builds ListFragmentViewModelImpl instances by pure constructor injection from eight providers.
 * Unlike the home view model, EnvironmentProvider is passed to the constructor here, so no
 * members-injection step follows construction. get() resolves every provider and forwards the
 * values to newInstance, which calls the constructor in one fixed argument order.
 */
package com.tallenix.tradesites.ui.listings;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListFragmentViewModelImpl_Factory implements Factory<ListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<DoubleClickRepository> doubleClickRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Consumed as a constructor argument rather than set as a field, so the view model has it from
   * the start of its constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Providers are stored unresolved; nothing is fetched until get() runs, so building the factory
   * does not create any repository, preference store or location manager.
   */
  public ListFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.doubleClickRepositoryProvider = doubleClickRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.environmentProvider = environmentProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  /**
   * Each call yields a new view model and calls get() on all eight providers once; dependency
   * sharing between view models comes only from the providers' own scoping.
   */
  @Override
  public ListFragmentViewModelImpl get() {
    // Arguments are passed in the same order newInstance declares them; all eight types differ, so
    // a reordering here would fail to compile rather than mix dependencies.
    return newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), doubleClickRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get(), locationManagerProvider.get(), environmentProvider.get(), authenticationServiceProvider.get());
  }

  /**
   * Static wrapper around the constructor with an identical parameter order, for callers that
   * prefer a factory method to new.
   */
  public static ListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new ListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, doubleClickRepositoryProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider, environmentProvider, authenticationServiceProvider);
  }

  /**
   * Calls the constructor directly with already resolved values, which lets a caller build the
   * view model with hand-picked dependencies instead of providers.
   */
  public static ListFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      TrackingRepository trackingRepository, DoubleClickRepository doubleClickRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences, LocationManager locationManager,
      EnvironmentProvider environmentProvider, AuthenticationService authenticationService) {
    return new ListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, doubleClickRepository, encryptedSharedPreferences, settingsPreferences, locationManager, environmentProvider, authenticationService);
  }
}

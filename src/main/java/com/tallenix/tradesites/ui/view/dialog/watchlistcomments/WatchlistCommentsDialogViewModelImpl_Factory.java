/*
 * Builds WatchlistCommentsDialogViewModelImpl for Dagger's Factory interface by holding one
 * javax.inject Provider per constructor dependency and resolving all four on each get() call. The
 * static create wraps providers into a factory without resolving them, and the static newInstance
 * does the constructor call with values that are already resolved, so get() is simply those two
 * steps joined. No field is set after construction, so the view model is complete once its
 * constructor returns.
 */
package com.tallenix.tradesites.ui.view.dialog.watchlistcomments;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchlistCommentsDialogViewModelImpl_Factory implements Factory<WatchlistCommentsDialogViewModelImpl> {
  /**
   * The four provider fields are final and set once in the constructor, so a factory always
   * resolves against the same providers for its whole life.
   */
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public WatchlistCommentsDialogViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public WatchlistCommentsDialogViewModelImpl get() {
    // Every call asks all four providers again, left to right in this argument order; whether that
    // yields new objects or shared ones depends on how each provider is bound, not on this
    // factory.
    return newInstance(tradeSiteRepositoryProvider.get(), environmentProvider.get(), encryptedSharedPreferencesProvider.get(), authenticationServiceProvider.get());
  }

  /**
   * Only stores the providers, so no dependency is built until get() is first called.
   */
  public static WatchlistCommentsDialogViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new WatchlistCommentsDialogViewModelImpl_Factory(tradeSiteRepositoryProvider, environmentProvider, encryptedSharedPreferencesProvider, authenticationServiceProvider);
  }

  /**
   * Argument order must match the view model constructor exactly; callers holding resolved values
   * can build an instance here without any providers.
   */
  public static WatchlistCommentsDialogViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository, EnvironmentProvider environmentProvider,
      EncryptedSharedPreferences encryptedSharedPreferences,
      AuthenticationService authenticationService) {
    return new WatchlistCommentsDialogViewModelImpl(tradeSiteRepository, environmentProvider, encryptedSharedPreferences, authenticationService);
  }
}

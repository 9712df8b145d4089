/*
 * Builds HomeFragmentViewModelImpl instances for Dagger by combining constructor injection with a
 * field-injection step. Five providers are held, but only four feed the constructor; the
 * EnvironmentProvider is written into the new instance afterwards through
 * HomeFragmentViewModelImpl_MembersInjector. get() is the path that yields a fully wired view
 * model, while newInstance only runs the constructor.
 */
package com.tallenix.tradesites.ui.home;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFragmentViewModelImpl_Factory implements Factory<HomeFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<DoubleClickRepository> doubleClickRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Not a constructor argument: this provider is only used after construction, to fill the view
   * model's environmentProvider field.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  /**
   * The parameter order here is the order create() forwards them in, so callers of either must
   * list providers in the same sequence.
   */
  public HomeFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.doubleClickRepositoryProvider = doubleClickRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  /**
   * Each call resolves every provider once and yields a new view model; whether the dependencies
   * themselves are shared depends on how those providers are scoped.
   */
  @Override
  public HomeFragmentViewModelImpl get() {
    // The constructor runs first with the four constructor dependencies, so during the constructor
    // the environmentProvider field has not been set yet.
    HomeFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), doubleClickRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), authenticationServiceProvider.get());
    // Field injection must follow construction, because the field only exists on a built instance;
    // skipping this leaves environmentProvider unset on the returned view model.
    HomeFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  /**
   * Static entry point that just wraps the five providers; no provider is queried until get() is
   * called.
   */
  public static HomeFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new HomeFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, doubleClickRepositoryProvider, encryptedSharedPreferencesProvider, authenticationServiceProvider, environmentProvider);
  }

  /**
   * Only runs the constructor, so a view model made here lacks its environmentProvider until
   * injectEnvironmentProvider is applied to it.
   */
  public static HomeFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      DoubleClickRepository doubleClickRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      AuthenticationService authenticationService) {
    return new HomeFragmentViewModelImpl(tradeSiteRepository, doubleClickRepository, encryptedSharedPreferences, authenticationService);
  }
}

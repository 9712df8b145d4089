/*
 * Builds DetailsFragmentViewModelImpl instances on request from seven dependency providers
 * supplied once at construction. get() asks six of the providers for a value and passes them, in
 * order, to the view model's constructor through newInstance. It then writes the seventh, the
 * environment dependency, into a field of the new object through
 * DetailsFragmentViewModelImpl_MembersInjector. Only the providers are stored, not their values,
 * so every get() call asks each provider again. Whether that yields a shared object or a new one
 * depends on the provider.
 */
package com.tallenix.tradesites.ui.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsFragmentViewModelImpl_Factory implements Factory<DetailsFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Despite the short name, this holds a Provider of EnvironmentProvider. It feeds the field
   * injection step in get(), not the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  /**
   * Stores each provider without any check. A null provider only fails, with a
   * NullPointerException, when get() first calls it.
   */
  public DetailsFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.webEquipmentMessageRepositoryProvider = webEquipmentMessageRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public DetailsFragmentViewModelImpl get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: trade
    // site, web equipment message, tracking, encrypted preferences, message form, authentication.
    // If one of them throws, the later ones are not asked and no view model is built.
    DetailsFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), webEquipmentMessageRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get(), authenticationServiceProvider.get());
    // Runs after construction, so code in the view model's constructor cannot yet use
    // environmentProvider. Without this line the returned object would not receive the environment
    // dependency at all.
    DetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  /**
   * Returns a new factory on every call; nothing is cached at this level.
   */
  public static DetailsFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new DetailsFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, webEquipmentMessageRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, authenticationServiceProvider, environmentProvider);
  }

  /**
   * Only runs the constructor. An object made here does not have its environment field set; get()
   * adds that in a separate step.
   */
  public static DetailsFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository,
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      TrackingRepository trackingRepository, EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService, AuthenticationService authenticationService) {
    return new DetailsFragmentViewModelImpl(tradeSiteRepository, webEquipmentMessageRepository, trackingRepository, encryptedSharedPreferences, messageFormService, authenticationService);
  }
}

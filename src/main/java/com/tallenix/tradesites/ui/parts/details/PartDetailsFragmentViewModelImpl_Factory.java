/*
 * Builds PartDetailsFragmentViewModelImpl objects for Dagger from one javax.inject.Provider per
 * dependency. Each get() takes a value from every provider and passes six of them to the view
 * model's constructor. It then writes the seventh, the EnvironmentProvider, into the new object's
 * field through PartDetailsFragmentViewModelImpl_MembersInjector. The constructor and create()
 * only store the providers, so no dependency is resolved until get() runs. Whether get() receives
 * shared or fresh dependencies depends on how each provider is bound, not on this class.
 */
package com.tallenix.tradesites.ui.parts.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartDetailsFragmentViewModelImpl_Factory implements Factory<PartDetailsFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * This provider is not passed to the constructor like the other six; get() uses it for field
   * injection after the object exists.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartDetailsFragmentViewModelImpl_Factory(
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
  public PartDetailsFragmentViewModelImpl get() {
    // Each provider's get() is called once per view model, in the constructor's parameter order;
    // repeated calls yield the same dependency only if that binding is scoped.
    PartDetailsFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), webEquipmentMessageRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get(), authenticationServiceProvider.get());
    // This must run after construction because it needs the finished instance, so any code in the
    // constructor sees environmentProvider before it is assigned here.
    PartDetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  /**
   * Static entry point equal to the constructor; it captures the providers without calling any of
   * them.
   */
  public static PartDetailsFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartDetailsFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, webEquipmentMessageRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, authenticationServiceProvider, environmentProvider);
  }

  /**
   * Builds the view model from values that are already resolved but does not set
   * environmentProvider; a caller using this directly must follow up with
   * PartDetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider, as get() does.
   */
  public static PartDetailsFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository,
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences, MessageFormService messageFormService,
      AuthenticationService authenticationService) {
    return new PartDetailsFragmentViewModelImpl(tradeSiteRepository, webEquipmentMessageRepository, trackingRepository, encryptedSharedPreferences, messageFormService, authenticationService);
  }
}

/*
 * Builds SendAMessageFragmentViewModelImpl objects for Dagger. Each get() resolves three providers
 * for the constructor, then resolves a fourth and writes it into environmentProvider through the
 * members injector. The object is complete only after both steps, and the injector's static method
 * is used without creating an injector instance.
 */
package com.tallenix.tradesites.ui.sendamessage;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendAMessageFragmentViewModelImpl_Factory implements Factory<SendAMessageFragmentViewModelImpl> {
  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * This holds a Provider<EnvironmentProvider>. It is used only for field injection after
   * construction and never reaches the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public SendAMessageFragmentViewModelImpl_Factory(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.webEquipmentMessageRepositoryProvider = webEquipmentMessageRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public SendAMessageFragmentViewModelImpl get() {
    // Each provider is queried once per get(), in this order. Reordering these arguments must keep
    // them aligned with newInstance and the constructor's parameter list.
    SendAMessageFragmentViewModelImpl instance = newInstance(webEquipmentMessageRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get());
    // The field is set after the constructor returns, so environmentProvider is null for the whole
    // constructor body.
    SendAMessageFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static SendAMessageFragmentViewModelImpl_Factory create(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new SendAMessageFragmentViewModelImpl_Factory(webEquipmentMessageRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, environmentProvider);
  }

  /**
   * Constructs without field injection. Callers using this path alone must set environmentProvider
   * themselves.
   */
  public static SendAMessageFragmentViewModelImpl newInstance(
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService) {
    return new SendAMessageFragmentViewModelImpl(webEquipmentMessageRepository, encryptedSharedPreferences, messageFormService);
  }
}

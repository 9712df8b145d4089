/*
 * Builds MessageFormService objects for Dagger by taking one value from each of four providers and
 * passing them to the service constructor. The providers are stored when the factory is made,
 * through either the public constructor or the static create method. They are read only when get()
 * runs, so building the factory resolves nothing. get() goes through newInstance, which callers
 * that already hold the four dependencies can also use directly.
 */
package com.tallenix.tradesites.services;

import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository;
import com.tallenix.tradesites.data.api.repository.SharedRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFormService_Factory implements Factory<MessageFormService> {
  private final Provider<GlobalRepository> globalRepositoryProvider;

  private final Provider<InternalCRMRepository> internalCRMRepositoryProvider;

  private final Provider<SharedRepository> sharedRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public MessageFormService_Factory(Provider<GlobalRepository> globalRepositoryProvider,
      Provider<InternalCRMRepository> internalCRMRepositoryProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.globalRepositoryProvider = globalRepositoryProvider;
    this.internalCRMRepositoryProvider = internalCRMRepositoryProvider;
    this.sharedRepositoryProvider = sharedRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  @Override
  public MessageFormService get() {
    // Each call reads all four providers in order (global, internal CRM, shared, encrypted
    // preferences) and returns a new MessageFormService. Whether the dependencies themselves are
    // shared between calls depends on how each provider was bound.
    return newInstance(globalRepositoryProvider.get(), internalCRMRepositoryProvider.get(), sharedRepositoryProvider.get(), encryptedSharedPreferencesProvider.get());
  }

  public static MessageFormService_Factory create(
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<InternalCRMRepository> internalCRMRepositoryProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new MessageFormService_Factory(globalRepositoryProvider, internalCRMRepositoryProvider, sharedRepositoryProvider, encryptedSharedPreferencesProvider);
  }

  public static MessageFormService newInstance(GlobalRepository globalRepository,
      InternalCRMRepository internalCRMRepository, SharedRepository sharedRepository,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    // The argument order mirrors the MessageFormService constructor. Adding or removing a
    // constructor parameter means changing this method, get() and create together.
    return new MessageFormService(globalRepository, internalCRMRepository, sharedRepository, encryptedSharedPreferences);
  }
}

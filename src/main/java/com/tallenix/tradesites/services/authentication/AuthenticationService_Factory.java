/*
 * Creates AuthenticationService objects from three providers: encrypted preferences, the listings
 * repository and the user repository. The factory only keeps the providers. get() resolves each
 * one and passes the values through newInstance to the service constructor. Every call therefore
 * produces a new service, while the repositories it receives may or may not be shared, depending
 * on their bindings.
 */
package com.tallenix.tradesites.services.authentication;

import com.tallenix.tradesites.data.api.repository.ListingsRepository;
import com.tallenix.tradesites.data.api.repository.UserRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationService_Factory implements Factory<AuthenticationService> {
  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<ListingsRepository> listingsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AuthenticationService_Factory(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<ListingsRepository> listingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.listingsRepositoryProvider = listingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AuthenticationService get() {
    // Providers are read left to right, matching the constructor order in newInstance. A provider
    // that throws stops construction before any service exists.
    return newInstance(encryptedSharedPreferencesProvider.get(), listingsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static AuthenticationService_Factory create(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<ListingsRepository> listingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AuthenticationService_Factory(encryptedSharedPreferencesProvider, listingsRepositoryProvider, userRepositoryProvider);
  }

  public static AuthenticationService newInstance(
      EncryptedSharedPreferences encryptedSharedPreferences,
      ListingsRepository listingsRepository, UserRepository userRepository) {
    // Keep this parameter order in step with the AuthenticationService constructor and with the
    // provider order used in get().
    return new AuthenticationService(encryptedSharedPreferences, listingsRepository, userRepository);
  }
}

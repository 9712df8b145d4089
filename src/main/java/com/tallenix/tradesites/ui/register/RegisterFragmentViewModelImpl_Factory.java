/*
 * Builds RegisterFragmentViewModelImpl objects for Dagger from seven stored providers. Each get()
 * resolves six of them to call the constructor, then resolves the seventh and writes it into the
 * new object's environmentProvider field through the members injector. An instance is fully wired
 * only once get() returns. create() and the public constructor produce identical factories.
 */
package com.tallenix.tradesites.ui.register;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.RegistrationRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterFragmentViewModelImpl_Factory implements Factory<RegisterFragmentViewModelImpl> {
  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<GlobalRepository> globalRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * This holds a Provider<EnvironmentProvider>, not the value itself. It is read once per get()
   * for field injection and is never passed to the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs. A null provider would surface as a NullPointerException inside get().
   */
  public RegisterFragmentViewModelImpl_Factory(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.globalRepositoryProvider = globalRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RegisterFragmentViewModelImpl get() {
    // Each provider is asked once per call, in the listed order. Whether two view models share,
    // for example, one GlobalRepository depends on how that provider is scoped. The argument order
    // must match newInstance and the view model constructor.
    RegisterFragmentViewModelImpl instance = newInstance(registrationRepositoryProvider.get(), globalRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get(), authenticationServiceProvider.get(), messageFormServiceProvider.get());
    // This runs after construction, so environmentProvider is still unset while the constructor
    // body executes. Constructor code that reads it would see null.
    RegisterFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static RegisterFragmentViewModelImpl_Factory create(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new RegisterFragmentViewModelImpl_Factory(registrationRepositoryProvider, globalRepositoryProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, authenticationServiceProvider, messageFormServiceProvider, environmentProvider);
  }

  /**
   * Calls the constructor with already resolved values and does no field injection. An object made
   * only through this method has no environmentProvider until injectEnvironmentProvider is called
   * on it.
   */
  public static RegisterFragmentViewModelImpl newInstance(RegistrationRepository registrationRepository,
      GlobalRepository globalRepository, EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences, AuthenticationService authenticationService,
      MessageFormService messageFormService) {
    return new RegisterFragmentViewModelImpl(registrationRepository, globalRepository, encryptedSharedPreferences, settingsPreferences, authenticationService, messageFormService);
  }
}

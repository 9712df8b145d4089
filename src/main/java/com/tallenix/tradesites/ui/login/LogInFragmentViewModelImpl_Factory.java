/*
 * Builds LogInFragmentViewModelImpl objects in two stages. First, get() takes the three
 * constructor dependencies from their providers and calls newInstance. It then passes the new
 * object to LogInFragmentViewModelImpl_MembersInjector, which fills its environmentProvider field.
 * So the environment dependency is not available inside the view model's constructor; it is set
 * only after construction returns. Each call to get() asks every provider again, so whether
 * instances are shared depends on the providers given to create or the constructor.
 */
package com.tallenix.tradesites.ui.login;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogInFragmentViewModelImpl_Factory implements Factory<LogInFragmentViewModelImpl> {
  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Kept apart from the other three providers because its value is written into a field after
   * construction instead of being passed to the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public LogInFragmentViewModelImpl_Factory(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public LogInFragmentViewModelImpl get() {
    // Each provider is asked once per get() call, and newInstance sees only the three constructor
    // arguments.
    LogInFragmentViewModelImpl instance = newInstance(encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get(), authenticationServiceProvider.get());
    // This must come after construction, since it writes a field of the object just created.
    LogInFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static LogInFragmentViewModelImpl_Factory create(
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new LogInFragmentViewModelImpl_Factory(encryptedSharedPreferencesProvider, settingsPreferencesProvider, authenticationServiceProvider, environmentProvider);
  }

  /**
   * Does not set environmentProvider; only get() or the members injector does that, so a caller
   * using this directly must set it themselves.
   */
  public static LogInFragmentViewModelImpl newInstance(
      EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences, AuthenticationService authenticationService) {
    return new LogInFragmentViewModelImpl(encryptedSharedPreferences, settingsPreferences, authenticationService);
  }
}

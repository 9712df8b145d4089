/*
 * Sets the environmentProvider field on a LogInFragmentViewModelImpl that already exists.
 * injectMembers asks the stored provider for a new value on every call. The static
 * injectEnvironmentProvider takes a value the caller already holds, and
 * LogInFragmentViewModelImpl_Factory calls it that way.
 */
package com.tallenix.tradesites.ui.login;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogInFragmentViewModelImpl_MembersInjector implements MembersInjector<LogInFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public LogInFragmentViewModelImpl_MembersInjector(Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<LogInFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new LogInFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(LogInFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Writes the field directly, so a second call replaces the earlier value.
   */
  public static void injectEnvironmentProvider(LogInFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

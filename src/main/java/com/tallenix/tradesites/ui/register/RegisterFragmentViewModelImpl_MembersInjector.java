/*
 * Assigns the environmentProvider field of an already constructed RegisterFragmentViewModelImpl.
 * Dagger either resolves the stored provider through injectMembers, or the factory calls the
 * static method with a value it has already resolved.
 */
package com.tallenix.tradesites.ui.register;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFragmentViewModelImpl_MembersInjector implements MembersInjector<RegisterFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public RegisterFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<RegisterFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new RegisterFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(RegisterFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Assigns the field directly, so that field cannot be private. A null instance throws
   * NullPointerException, and a null value is stored unchecked.
   */
  public static void injectEnvironmentProvider(RegisterFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

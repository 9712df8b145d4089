/*
 * Sets the environmentProvider field on an existing BaseFragmentViewModelImpl. The value comes
 * either from a stored provider through injectMembers or from an argument passed to the static
 * injectEnvironmentProvider.
 */
package com.tallenix.tradesites.ui.base;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentViewModelImpl_MembersInjector implements MembersInjector<BaseFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public BaseFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<BaseFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new BaseFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(BaseFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(BaseFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // The field is assigned directly from this package. Repeated calls overwrite the previous
    // value, and a null argument is stored as is.
    instance.environmentProvider = environmentProvider;
  }
}

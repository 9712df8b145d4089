/*
 * Sets the environment dependency on an existing DetailsFragmentViewModelImpl by writing its
 * environmentProvider field directly, so that field must be visible within the package.
 * injectMembers draws a value from the stored provider. The static injectEnvironmentProvider takes
 * a ready value instead, which lets the view model factory reuse it right after construction.
 */
package com.tallenix.tradesites.ui.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsFragmentViewModelImpl_MembersInjector implements MembersInjector<DetailsFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public DetailsFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<DetailsFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new DetailsFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(DetailsFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(DetailsFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

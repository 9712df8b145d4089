/*
 * Sets the injectable environmentProvider field on an already constructed
 * HomeFragmentViewModelImpl. The instance provider is read lazily in injectMembers, while the
 * static injectEnvironmentProvider is also called directly by
 * HomeFragmentViewModelImpl_Factory.get().
 */
package com.tallenix.tradesites.ui.home;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragmentViewModelImpl_MembersInjector implements MembersInjector<HomeFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public HomeFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<HomeFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new HomeFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(HomeFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay reachable from this package; making it
   * private would break this line and the factory that calls it.
   */
  public static void injectEnvironmentProvider(HomeFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

/*
 * Writes the environmentProvider field of an existing WatchListFragmentViewModelImpl.
 * injectMembers resolves the provider and hands the value to the static injectEnvironmentProvider,
 * which the view model factory also calls directly with a value it already resolved.
 */
package com.tallenix.tradesites.ui.watchlist;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchListFragmentViewModelImpl_MembersInjector implements MembersInjector<WatchListFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public WatchListFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<WatchListFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new WatchListFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(WatchListFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  public static void injectEnvironmentProvider(WatchListFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    // A direct field write, so the field must be visible from this package and must not be private
    // or final.
    instance.environmentProvider = environmentProvider;
  }
}

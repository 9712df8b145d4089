/*
 * Assigns the EnvironmentProvider field of an existing PartDetailsFragmentViewModelImpl.
 * injectMembers resolves the provider once per call, and the static injectEnvironmentProvider lets
 * PartDetailsFragmentViewModelImpl_Factory make the same assignment right after construction.
 */
package com.tallenix.tradesites.ui.parts.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartDetailsFragmentViewModelImpl_MembersInjector implements MembersInjector<PartDetailsFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartDetailsFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<PartDetailsFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartDetailsFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(PartDetailsFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Writes the field directly, so environmentProvider must stay visible to this package; a second
   * call overwrites the earlier value.
   */
  public static void injectEnvironmentProvider(PartDetailsFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

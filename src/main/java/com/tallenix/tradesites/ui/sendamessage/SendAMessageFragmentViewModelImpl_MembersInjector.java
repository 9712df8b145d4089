/*
 * Assigns environmentProvider on an existing SendAMessageFragmentViewModelImpl. injectMembers
 * resolves the stored provider on each call, while the static method takes an already resolved
 * value and is what the factory uses.
 */
package com.tallenix.tradesites.ui.sendamessage;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendAMessageFragmentViewModelImpl_MembersInjector implements MembersInjector<SendAMessageFragmentViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public SendAMessageFragmentViewModelImpl_MembersInjector(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<SendAMessageFragmentViewModelImpl> create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new SendAMessageFragmentViewModelImpl_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(SendAMessageFragmentViewModelImpl instance) {
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Assigns the field directly, so it must not be private. A null instance throws
   * NullPointerException, and a null value is stored as is.
   */
  public static void injectEnvironmentProvider(SendAMessageFragmentViewModelImpl instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

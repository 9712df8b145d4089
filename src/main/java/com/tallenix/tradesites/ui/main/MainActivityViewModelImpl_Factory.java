/*
 * Creates MainActivityViewModelImpl objects by passing a value from the stored EnvironmentProvider
 * provider straight into the constructor. Unlike the login view model, nothing is set afterwards,
 * so the environment is available during construction. Each get() asks the provider again.
 */
package com.tallenix.tradesites.ui.main;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModelImpl_Factory implements Factory<MainActivityViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public MainActivityViewModelImpl_Factory(Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public MainActivityViewModelImpl get() {
    return newInstance(environmentProvider.get());
  }

  public static MainActivityViewModelImpl_Factory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new MainActivityViewModelImpl_Factory(environmentProvider);
  }

  public static MainActivityViewModelImpl newInstance(EnvironmentProvider environmentProvider) {
    return new MainActivityViewModelImpl(environmentProvider);
  }
}

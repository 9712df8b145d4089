/*
 * Produces BaseFragmentViewModelImpl objects in two steps. The DoubleClickRepository goes through
 * the constructor, then the EnvironmentProvider is set as a field through
 * BaseFragmentViewModelImpl_MembersInjector. Both providers are held from construction and read
 * only in get().
 */
package com.tallenix.tradesites.ui.base;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseFragmentViewModelImpl_Factory implements Factory<BaseFragmentViewModelImpl> {
  private final Provider<DoubleClickRepository> doubleClickRepositoryProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public BaseFragmentViewModelImpl_Factory(
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.doubleClickRepositoryProvider = doubleClickRepositoryProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public BaseFragmentViewModelImpl get() {
    BaseFragmentViewModelImpl instance = newInstance(doubleClickRepositoryProvider.get());
    // The environment provider field is assigned only after the constructor returns, so code
    // inside the BaseFragmentViewModelImpl constructor still sees it unset. Calling newInstance
    // alone also leaves it unset, and such callers must inject it themselves.
    BaseFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static BaseFragmentViewModelImpl_Factory create(
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new BaseFragmentViewModelImpl_Factory(doubleClickRepositoryProvider, environmentProvider);
  }

  public static BaseFragmentViewModelImpl newInstance(
      DoubleClickRepository doubleClickRepository) {
    return new BaseFragmentViewModelImpl(doubleClickRepository);
  }
}

/*
 * Supplies GlobalRepositoryImpl objects for Dagger. get obtains a GlobalAPI from the stored
 * provider and passes it through newInstance to the repository constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.global.GlobalAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalRepositoryImpl_Factory implements Factory<GlobalRepositoryImpl> {
  private final Provider<GlobalAPI> globalAPIProvider;

  public GlobalRepositoryImpl_Factory(Provider<GlobalAPI> globalAPIProvider) {
    this.globalAPIProvider = globalAPIProvider;
  }

  @Override
  public GlobalRepositoryImpl get() {
    // Nothing is cached here, so each call yields a new repository; sharing one depends on the
    // provider binding.
    return newInstance(globalAPIProvider.get());
  }

  public static GlobalRepositoryImpl_Factory create(Provider<GlobalAPI> globalAPIProvider) {
    return new GlobalRepositoryImpl_Factory(globalAPIProvider);
  }

  /**
   * Can be called directly with an API object already in hand, skipping the provider.
   */
  public static GlobalRepositoryImpl newInstance(GlobalAPI globalAPI) {
    return new GlobalRepositoryImpl(globalAPI);
  }
}

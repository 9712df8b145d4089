/*
 * Builds DoubleClickRepositoryImpl objects for Dagger from a provider of DoubleClickAPI. get pulls
 * an API object from that provider and hands it to newInstance, which calls the repository's
 * constructor. create and the public constructor differ only in how the factory itself is
 * obtained.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoubleClickRepositoryImpl_Factory implements Factory<DoubleClickRepositoryImpl> {
  private final Provider<DoubleClickAPI> doubleClickAPIProvider;

  public DoubleClickRepositoryImpl_Factory(Provider<DoubleClickAPI> doubleClickAPIProvider) {
    this.doubleClickAPIProvider = doubleClickAPIProvider;
  }

  @Override
  public DoubleClickRepositoryImpl get() {
    // No repository is kept between calls, so each get constructs a new one around whatever API
    // object the provider returns.
    return newInstance(doubleClickAPIProvider.get());
  }

  public static DoubleClickRepositoryImpl_Factory create(
      Provider<DoubleClickAPI> doubleClickAPIProvider) {
    return new DoubleClickRepositoryImpl_Factory(doubleClickAPIProvider);
  }

  public static DoubleClickRepositoryImpl newInstance(DoubleClickAPI doubleClickAPI) {
    return new DoubleClickRepositoryImpl(doubleClickAPI);
  }
}

/*
 * Supplies ListingsRepositoryImpl objects for Dagger. get asks the stored ListingsAPI provider for
 * a value and gives it to newInstance, which wraps it in a new repository.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.listings.ListingsAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListingsRepositoryImpl_Factory implements Factory<ListingsRepositoryImpl> {
  private final Provider<ListingsAPI> listingsAPIProvider;

  public ListingsRepositoryImpl_Factory(Provider<ListingsAPI> listingsAPIProvider) {
    this.listingsAPIProvider = listingsAPIProvider;
  }

  @Override
  public ListingsRepositoryImpl get() {
    // A new repository is constructed on every call; this class keeps no instance of its own.
    return newInstance(listingsAPIProvider.get());
  }

  public static ListingsRepositoryImpl_Factory create(Provider<ListingsAPI> listingsAPIProvider) {
    return new ListingsRepositoryImpl_Factory(listingsAPIProvider);
  }

  public static ListingsRepositoryImpl newInstance(ListingsAPI listingsAPI) {
    return new ListingsRepositoryImpl(listingsAPI);
  }
}

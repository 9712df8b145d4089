/*
 * Builds UserRepositoryImpl objects for Dagger. get asks the stored MobileAPI provider for a value
 * and hands it to newInstance, which constructs the repository.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<MobileAPI> mobileProvider;

  public UserRepositoryImpl_Factory(Provider<MobileAPI> mobileProvider) {
    this.mobileProvider = mobileProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // No instance is cached here, so each call gives a new repository built around the provider's
    // current result.
    return newInstance(mobileProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<MobileAPI> mobileProvider) {
    return new UserRepositoryImpl_Factory(mobileProvider);
  }

  public static UserRepositoryImpl newInstance(MobileAPI mobile) {
    return new UserRepositoryImpl(mobile);
  }
}

/*
 * Supplies SharedRepositoryImpl objects for Dagger. get pulls a MobileAPI from the stored provider
 * and passes it through newInstance to the repository constructor.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedRepositoryImpl_Factory implements Factory<SharedRepositoryImpl> {
  private final Provider<MobileAPI> mobileProvider;

  public SharedRepositoryImpl_Factory(Provider<MobileAPI> mobileProvider) {
    this.mobileProvider = mobileProvider;
  }

  @Override
  public SharedRepositoryImpl get() {
    // Each call constructs a new repository; whether repositories share one MobileAPI depends on
    // the provider's binding.
    return newInstance(mobileProvider.get());
  }

  public static SharedRepositoryImpl_Factory create(Provider<MobileAPI> mobileProvider) {
    return new SharedRepositoryImpl_Factory(mobileProvider);
  }

  public static SharedRepositoryImpl newInstance(MobileAPI mobile) {
    return new SharedRepositoryImpl(mobile);
  }
}

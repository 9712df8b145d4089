/*
 * Builds TrackingRepositoryImpl objects for Dagger. get obtains a MobileAPI from the stored
 * provider, and newInstance wraps it in a new repository.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.mobile.MobileAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingRepositoryImpl_Factory implements Factory<TrackingRepositoryImpl> {
  private final Provider<MobileAPI> mobileProvider;

  public TrackingRepositoryImpl_Factory(Provider<MobileAPI> mobileProvider) {
    this.mobileProvider = mobileProvider;
  }

  @Override
  public TrackingRepositoryImpl get() {
    // Every call constructs a new repository around whatever MobileAPI the provider returns at
    // that moment.
    return newInstance(mobileProvider.get());
  }

  public static TrackingRepositoryImpl_Factory create(Provider<MobileAPI> mobileProvider) {
    return new TrackingRepositoryImpl_Factory(mobileProvider);
  }

  public static TrackingRepositoryImpl newInstance(MobileAPI mobile) {
    return new TrackingRepositoryImpl(mobile);
  }
}

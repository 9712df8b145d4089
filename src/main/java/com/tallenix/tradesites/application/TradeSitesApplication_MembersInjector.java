/*
 * Sets the injected field of a TradeSitesApplication for Dagger. The injector holds a provider of
 * the dispatching Android injector from construction. Each injectMembers call asks that provider
 * for an instance and writes it into the application's androidInjector field.
 */
package com.tallenix.tradesites.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TradeSitesApplication_MembersInjector implements MembersInjector<TradeSitesApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public TradeSitesApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<TradeSitesApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new TradeSitesApplication_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(TradeSitesApplication instance) {
    // The provider is asked on every call, so whether two injected applications share one injector
    // depends on how that provider is bound.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * Assigns the field directly, so a caller that already has an injector can set it without any
   * provider.
   */
  public static void injectAndroidInjector(TradeSitesApplication instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}

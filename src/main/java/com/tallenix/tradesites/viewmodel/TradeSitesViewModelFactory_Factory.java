/*
 * Builds TradeSitesViewModelFactory from a map keyed by ViewModel class with a Provider for each
 * view model. The map is resolved from creatorsProvider on each get() call and passed on
 * unchanged.
 */
package com.tallenix.tradesites.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class TradeSitesViewModelFactory_Factory implements Factory<TradeSitesViewModelFactory> {
  /**
   * Map values stay as providers, and this factory never calls them, so resolving the map builds
   * no view model.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public TradeSitesViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public TradeSitesViewModelFactory get() {
    return newInstance(creatorsProvider.get());
  }

  public static TradeSitesViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new TradeSitesViewModelFactory_Factory(creatorsProvider);
  }

  public static TradeSitesViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    // The creators map is handed straight to the constructor with no check for null or an empty
    // map.
    return new TradeSitesViewModelFactory(creators);
  }
}

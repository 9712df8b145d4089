/*
 * Injects fields into an already constructed BaseFragment. injectMembers reads a
 * ViewModelProvider.Factory and a FirebaseEventHelper from the providers held since construction
 * and writes them to the fragment's factory and firebaseEventHelper fields. Each static inject
 * method sets one field and can be called with a ready value.
 */
package com.tallenix.tradesites.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  public BaseFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    return new BaseFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The factory is set first, then the event helper. Every call asks both providers again and
    // replaces whatever the fields held.
    injectFactory(instance, factoryProvider.get());
    injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
  }

  public static void injectFactory(BaseFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectFirebaseEventHelper(BaseFragment instance,
      FirebaseEventHelper firebaseEventHelper) {
    instance.firebaseEventHelper = firebaseEventHelper;
  }
}

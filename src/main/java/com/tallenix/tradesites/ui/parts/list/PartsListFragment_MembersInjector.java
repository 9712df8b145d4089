/*
 * Fills the injectable fields of an existing PartsListFragment. injectMembers resolves three
 * providers once each. It assigns the base fragment's factory and event helper through
 * BaseFragment_MembersInjector before setting the fragment's own environmentProvider field.
 */
package com.tallenix.tradesites.ui.parts.list;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartsListFragment_MembersInjector implements MembersInjector<PartsListFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public PartsListFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<PartsListFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartsListFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  @Override
  public void injectMembers(PartsListFragment instance) {
    // Base fields come first; unlike PartDetailsFragment, this fragment receives no encrypted
    // preferences or app review service.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Direct field write, so environmentProvider must remain visible within this package; a repeat
   * call replaces the earlier reference.
   */
  public static void injectEnvironmentProvider(PartsListFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

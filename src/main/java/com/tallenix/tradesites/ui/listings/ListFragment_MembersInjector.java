/*
 * Fills the injectable fields of an existing ListFragment instance. BaseFragment_MembersInjector
 * writes the view-model factory and FirebaseEventHelper into base-class fields, then
 * injectEnvironmentProvider sets ListFragment's own environmentProvider. The fragment must already
 * exist, and its fields are only usable after injectMembers has been called on it.
 */
package com.tallenix.tradesites.ui.listings;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListFragment_MembersInjector implements MembersInjector<ListFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  /**
   * Gives the fragment its own EnvironmentProvider reference, separate from the one the list view
   * model receives through its constructor; whether both are the same object depends on the
   * provider's scoping.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public ListFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<ListFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new ListFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider);
  }

  /**
   * Base-class fields are written before the subclass field, matching the HomeFragment injector;
   * every call re-fetches all three values and overwrites the existing fields.
   */
  @Override
  public void injectMembers(ListFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
  }

  /**
   * Writes the field directly without checks, so a null argument clears it; the field must remain
   * visible within this package for the assignment to compile.
   */
  public static void injectEnvironmentProvider(ListFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }
}

/*
 * Fills the injected fields of an existing FilterFragment from three providers. injectMembers
 * hands the view model factory and the Firebase event helper to BaseFragment_MembersInjector. It
 * then sets the app review service through this class's own static setter. Unlike the details and
 * developer injectors, it sets no environment or encrypted preferences field.
 */
package com.tallenix.tradesites.ui.filter;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.services.appreview.AppReviewService;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<AppReviewService> appReviewServiceProvider;

  public FilterFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.appReviewServiceProvider = appReviewServiceProvider;
  }

  public static MembersInjector<FilterFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    return new FilterFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, appReviewServiceProvider);
  }

  /**
   * Base fields go first, then the fragment's own. Each provider is asked once per call, so
   * repeating the call overwrites all three fields.
   */
  @Override
  public void injectMembers(FilterFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectAppReviewService(instance, appReviewServiceProvider.get());
  }

  /**
   * A direct field write with no check; a null argument leaves the fragment with a null
   * appReviewService.
   */
  public static void injectAppReviewService(FilterFragment instance,
      AppReviewService appReviewService) {
    instance.appReviewService = appReviewService;
  }
}

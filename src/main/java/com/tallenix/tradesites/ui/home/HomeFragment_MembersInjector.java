/*
 * Fills the injectable fields of HomeFragment after the framework has created it. The first two
 * values go into fields declared on the base fragment through BaseFragment_MembersInjector, and
 * the last goes into HomeFragment's own appReviewService field. The fragment is not constructed
 * here; injectMembers must be run on an existing instance before those fields are read.
 */
package com.tallenix.tradesites.ui.home;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.services.appreview.AppReviewService;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Supplies the ViewModelProvider.Factory that the base fragment receives, presumably used there
   * to obtain view models such as HomeFragmentViewModelImpl.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<AppReviewService> appReviewServiceProvider;

  public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.appReviewServiceProvider = appReviewServiceProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    return new HomeFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, appReviewServiceProvider);
  }

  /**
   * Base-class fields are set before the subclass field. Every provider is asked for a value on
   * each call, so injecting the same fragment twice replaces all three fields.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectAppReviewService(instance, appReviewServiceProvider.get());
  }

  /**
   * Static so the field write can be reused without holding a MembersInjector; it overwrites any
   * earlier value, including with null if null is passed.
   */
  public static void injectAppReviewService(HomeFragment instance,
      AppReviewService appReviewService) {
    instance.appReviewService = appReviewService;
  }
}

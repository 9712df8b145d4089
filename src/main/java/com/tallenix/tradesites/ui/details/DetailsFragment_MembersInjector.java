/*
 * Fills the injected fields of a DetailsFragment that already exists. injectMembers draws one
 * value from each of five providers. It writes the first two through BaseFragment_MembersInjector
 * and the remaining three through this class's static setters. Because the static setters take
 * ready values, other code can set a single field without going through a provider.
 */
package com.tallenix.tradesites.ui.details;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.services.appreview.AppReviewService;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsFragment_MembersInjector implements MembersInjector<DetailsFragment> {
  /**
   * Supplies the ViewModelProvider.Factory that the fragment receives through
   * BaseFragment_MembersInjector.injectFactory.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AppReviewService> appReviewServiceProvider;

  public DetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.appReviewServiceProvider = appReviewServiceProvider;
  }

  public static MembersInjector<DetailsFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    return new DetailsFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider, appReviewServiceProvider);
  }

  /**
   * Base fields are set before the fragment's own fields, and each provider is asked exactly once
   * per call. Calling this a second time replaces every field with new provider results.
   */
  @Override
  public void injectMembers(DetailsFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    injectAppReviewService(instance, appReviewServiceProvider.get());
  }

  /**
   * Writes the field directly with no null check, so whatever the caller passes, null included,
   * replaces the current value.
   */
  public static void injectEnvironmentProvider(DetailsFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  public static void injectEncryptedSharedPreferences(DetailsFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }

  /**
   * In this document, only this injector and FilterFragment_MembersInjector set an
   * AppReviewService; DeveloperFragment_MembersInjector has none.
   */
  public static void injectAppReviewService(DetailsFragment instance,
      AppReviewService appReviewService) {
    instance.appReviewService = appReviewService;
  }
}

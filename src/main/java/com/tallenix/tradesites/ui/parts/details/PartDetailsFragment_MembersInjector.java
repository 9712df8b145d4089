/*
 * Fills the injectable fields of a PartDetailsFragment that already exists. injectMembers resolves
 * each of five providers once and assigns the results. It first sets the two fields declared by
 * the base fragment through BaseFragment_MembersInjector. It then sets the environment provider,
 * encrypted preferences and app review service that PartDetailsFragment holds itself. The static
 * inject methods each make a single assignment and can also be called on their own.
 */
package com.tallenix.tradesites.ui.parts.details;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.services.appreview.AppReviewService;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartDetailsFragment_MembersInjector implements MembersInjector<PartDetailsFragment> {
  /**
   * This provider and firebaseEventHelperProvider are resolved into fields of the base fragment,
   * not fields declared by PartDetailsFragment itself.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<AppReviewService> appReviewServiceProvider;

  public PartDetailsFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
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

  public static MembersInjector<PartDetailsFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<AppReviewService> appReviewServiceProvider) {
    return new PartDetailsFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider, appReviewServiceProvider);
  }

  @Override
  public void injectMembers(PartDetailsFragment instance) {
    // Base-class fields are set before the subclass fields; each line resolves its own provider,
    // so one injectMembers call obtains five separate values.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    injectAppReviewService(instance, appReviewServiceProvider.get());
  }

  /**
   * These three methods are plain field writes: each overwrites the value the field held, so
   * injecting the same fragment twice replaces all five references.
   */
  public static void injectEnvironmentProvider(PartDetailsFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  public static void injectEncryptedSharedPreferences(PartDetailsFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }

  public static void injectAppReviewService(PartDetailsFragment instance,
      AppReviewService appReviewService) {
    instance.appReviewService = appReviewService;
  }
}

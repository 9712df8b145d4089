/*
 * Fills the injected fields of a MainActivity that already exists. injectMembers takes one value
 * from each of the six providers. It sends the view model factory and the Android injector to
 * BaseActivity_MembersInjector, and writes the other four into MainActivity's own fields through
 * the static setters below. MainActivity_Factory also calls those setters directly and repeats the
 * same six writes in the same order, so both paths leave the activity in the same state.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  /**
   * Only stores the providers; values are taken from them each time injectMembers runs, not here.
   */
  public MainActivity_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    this.factoryProvider = factoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    return new MainActivity_MembersInjector(factoryProvider, androidInjectorProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider, firebaseEventHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The two base-activity members come first, then this class's four fields; a provider that
    // throws stops the sequence and leaves the later fields unset.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
  }

  /**
   * Each setter writes one field directly and replaces any earlier value; there is no null check,
   * so a null argument is stored as given.
   */
  public static void injectEncryptedSharedPreferences(MainActivity instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }

  public static void injectSettingsPreferences(MainActivity instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  /**
   * Shared by this injector and MainActivity_Factory, so renaming or retyping the field affects
   * both paths.
   */
  public static void injectLocationManager(MainActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectFirebaseEventHelper(MainActivity instance,
      FirebaseEventHelper firebaseEventHelper) {
    instance.firebaseEventHelper = firebaseEventHelper;
  }
}

/*
 * Builds a MainActivity and fills all six of its injected fields in one get() call. newInstance
 * only calls the no-argument constructor, so every dependency arrives through field writes
 * afterwards. Two go through BaseActivity_MembersInjector's helpers and four through
 * MainActivity_MembersInjector's static setters. The writes follow the same order as
 * MainActivity_MembersInjector.injectMembers, so the result matches constructing the activity and
 * then running that injector. Each provider is asked once per get() call.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivity_Factory implements Factory<MainActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  /**
   * The six providers are only stored here; none is asked for a value until get() runs.
   */
  public MainActivity_Factory(Provider<ViewModelProvider.Factory> factoryProvider,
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

  @Override
  public MainActivity get() {
    // The constructor takes no arguments, so none of the six dependencies reaches it, and code
    // running inside it cannot use them.
    MainActivity instance = newInstance();
    // If any provider throws during these writes, get() returns nothing and the half-filled
    // activity is dropped.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    MainActivity_MembersInjector.injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    MainActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    MainActivity_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    return instance;
  }

  public static MainActivity_Factory create(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider) {
    return new MainActivity_Factory(factoryProvider, androidInjectorProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider, firebaseEventHelperProvider);
  }

  /**
   * Returns an activity with no dependencies set; before use it needs the writes done in get() or
   * in MainActivity_MembersInjector.
   */
  public static MainActivity newInstance() {
    return new MainActivity();
  }
}

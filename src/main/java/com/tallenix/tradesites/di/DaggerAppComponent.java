/*
 * Builds and holds the app's object graph. The application instance goes in through the builder,
 * and initialize links a chain of providers: application context, preference stores, one shared
 * HTTP client and Gson, the API clients, repositories and services, the view models, and finally a
 * single view-model factory. Providers wrapped in DoubleCheck keep one instance for the life of
 * the component; the others build a new object on every get. The application's dispatcher can
 * route only MainActivity. That activity's subcomponent gives the activity a dispatcher for its
 * fragments, and each activity and fragment field is filled from the parent's providers.
 */
package com.tallenix.tradesites.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.tallenix.tradesites.application.TradeSitesApplication;
import com.tallenix.tradesites.application.TradeSitesApplication_MembersInjector;
import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI;
import com.tallenix.tradesites.data.api.global.GlobalAPI;
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI;
import com.tallenix.tradesites.data.api.listings.ListingsAPI;
import com.tallenix.tradesites.data.api.mobile.MobileAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.DomainProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.registration.RegistrationAPI;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.ListingsRepository;
import com.tallenix.tradesites.data.api.repository.ListingsRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.ListingsRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.RegistrationRepository;
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.SharedRepository;
import com.tallenix.tradesites.data.api.repository.SharedRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.SharedRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.UserRepository;
import com.tallenix.tradesites.data.api.repository.UserRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.UserRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl_Factory;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.services.MessageFormService_Factory;
import com.tallenix.tradesites.services.appreview.AppReviewService;
import com.tallenix.tradesites.services.authentication.AuthenticationService;
import com.tallenix.tradesites.services.authentication.AuthenticationService_Factory;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.BaseFragmentViewModelImpl;
import com.tallenix.tradesites.ui.base.BaseFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;
import com.tallenix.tradesites.ui.details.DetailsFragment;
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.details.DetailsFragment_MembersInjector;
import com.tallenix.tradesites.ui.developer.DeveloperFragment;
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl;
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.developer.DeveloperFragment_MembersInjector;
import com.tallenix.tradesites.ui.filter.FilterFragment;
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl;
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.filter.FilterFragment_MembersInjector;
import com.tallenix.tradesites.ui.home.HomeFragment;
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl;
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.home.HomeFragment_MembersInjector;
import com.tallenix.tradesites.ui.listings.ListFragment;
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.listings.ListFragment_MembersInjector;
import com.tallenix.tradesites.ui.login.LogInFragment;
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl;
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.login.LogInFragment_MembersInjector;
import com.tallenix.tradesites.ui.main.MainActivity;
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl;
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl_Factory;
import com.tallenix.tradesites.ui.main.MainActivity_MembersInjector;
import com.tallenix.tradesites.ui.main.MainFragment;
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl;
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.main.MainFragment_MembersInjector;
import com.tallenix.tradesites.ui.main.tabs.HomeTabFragment;
import com.tallenix.tradesites.ui.main.tabs.SearchTabFragment;
import com.tallenix.tradesites.ui.main.tabs.SettingsTabFragment;
import com.tallenix.tradesites.ui.main.tabs.WatchListTabFragment;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment_MembersInjector;
import com.tallenix.tradesites.ui.parts.list.PartsListFragment;
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.parts.list.PartsListFragment_MembersInjector;
import com.tallenix.tradesites.ui.register.RegisterFragment;
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl;
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.sell.SellFragment;
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl;
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragment;
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragmentViewModelImpl;
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragment_MembersInjector;
import com.tallenix.tradesites.ui.settings.SettingsFragment;
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl;
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.tradesitescategories.TradeSitesCategoriesFragment;
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialogViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialogViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogViewModelImpl_Factory;
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl;
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl_Factory;
import com.tallenix.tradesites.ui.watchlist.WatchListFragment;
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl;
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl_Factory;
import com.tallenix.tradesites.ui.watchlist.WatchListFragment_MembersInjector;
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory;
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Keeps every provider in a field so that later factories and the nested subcomponents can read it
 * through DaggerAppComponent.this. The raw Provider casts used throughout drop the generic types
 * at each hand-off. A mismatched binding would therefore show up as a ClassCastException when get
 * runs, not as a compile error, and the warning suppression covers those casts.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the Application given to the builder. It is the root of the graph, and the cached
  // Context below is derived from it.
  private Provider<Application> applicationProvider;

  // Cached application Context produced by AppModule from the Application. The preference stores,
  // the HTTP client, the location manager and the event helper are all built from it, so it must
  // be assigned before any of them in initialize.
  private Provider<Context> provideApplicationContextProvider;

  // Single encrypted preference store. It is passed to the HTTP client, the authentication and
  // message-form services, most view models, MainActivity and several fragments. Because it is
  // wrapped in DoubleCheck, all of these receive the same instance.
  private Provider<EncryptedSharedPreferences> providesEncryptedSharedPreferencesProvider;

  // Domain source taken from the network module alone. Both the shared HTTP client and the
  // listings API are built from it.
  private Provider<DomainProvider> providesDomainProvider;

  // One OkHttpClient reused by all seven API clients. It is built from the encrypted preferences,
  // the context and the domain provider, so those three fields must be assigned first.
  private Provider<OkHttpClient> providesSharedOkHttpClientProvider;

  // Cached Gson passed to every API client together with the shared HTTP client.
  private Provider<Gson> providesGsonProvider;

  // API key source given to six of the seven API clients; the listings API receives the domain
  // provider in its place.
  private Provider<APIKeyProvider> providesAPIKeyProvider;

  // Cached API client. Its only consumer is the concrete DoubleClick repository factory below.
  private Provider<DoubleClickAPI> providesDoubleClickAPIProvider;

  // Unscoped provider for the concrete class, so each get builds a new DoubleClickRepositoryImpl.
  // Consumers never receive it directly; they receive the binds field below, which caches one
  // instance.
  private Provider<DoubleClickRepositoryImpl> doubleClickRepositoryImplProvider;

  // Cached binding of the DoubleClickRepository interface. This is the field passed to the base,
  // home and list view models, so they all share one repository.
  private Provider<DoubleClickRepository> bindsDoubleClickRepositoryProvider;

  // Cached environment source. It is passed to every API client, most view models, MainActivity's
  // view model and several fragments, so nearly everything below depends on it being assigned
  // early.
  private Provider<EnvironmentProvider> providesNetworkEnvironmentProvider;

  // Unscoped, so each get creates a new BaseFragmentViewModelImpl from the shared DoubleClick
  // repository and environment provider. It is one of the 22 entries in the view-model map.
  private Provider<BaseFragmentViewModelImpl> baseFragmentViewModelImplProvider;

  // Cached mobile API client. The trade-site, user, tracking and shared repositories are all built
  // on it.
  private Provider<MobileAPI> providesMobileAPIProvider;

  // Plain SharedPreferences, a separate store from the encrypted one. It is used only by the
  // trade-site, registration and internal CRM repositories.
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<TradeSiteRepositoryImpl> tradeSiteRepositoryImplProvider;

  // Cached trade-site repository binding, the repository passed to the most view models below.
  private Provider<TradeSiteRepository> bindsTradeSiteRepositoryProvider;

  // Cached listings API. Only the listings repository, and through it the authentication service,
  // reach it.
  private Provider<ListingsAPI> providesListingsAPIProvider;

  private Provider<ListingsRepositoryImpl> listingsRepositoryImplProvider;

  // Cached listings repository binding. Its single consumer is the authentication service factory.
  private Provider<ListingsRepository> bindsListingsRepositoryProvider;

  private Provider<UserRepositoryImpl> userRepositoryImplProvider;

  // Cached user repository binding. Like the listings binding, it is used only by the
  // authentication service.
  private Provider<UserRepository> bindsUserRepositoryProvider;

  // Not wrapped in DoubleCheck, so no AuthenticationService is held here. Each view model or
  // service built from this provider calls get and receives a new service. The encrypted
  // preferences and repositories inside those services are still the shared cached ones.
  private Provider<AuthenticationService> authenticationServiceProvider;

  // Like every view-model provider below, this one is unscoped, so each get builds a new
  // HomeFragmentViewModelImpl. Any caching of view models happens outside this component.
  private Provider<HomeFragmentViewModelImpl> homeFragmentViewModelImplProvider;

  private Provider<MainActivityViewModelImpl> mainActivityViewModelImplProvider;

  // Built with no dependencies, since its factory's create call takes no arguments.
  private Provider<MainFragmentViewModelImpl> mainFragmentViewModelImplProvider;

  private Provider<TrackingRepositoryImpl> trackingRepositoryImplProvider;

  // Cached tracking repository binding. The list, watch list, details, parts list and part details
  // view models share it.
  private Provider<TrackingRepository> bindsTrackingRepositoryProvider;

  // Cached settings store. The list, settings, login, register and filter view models read it, and
  // it is also injected into MainActivity.
  private Provider<SettingsPreferences> providesSettingsPreferencesProvider;

  // Cached LocationManager built from the application context. It is shared by MainActivity and
  // the list, settings and filter view models.
  private Provider<LocationManager> providesLocationManagerProvider;

  private Provider<ListFragmentViewModelImpl> listFragmentViewModelImplProvider;

  private Provider<SellFragmentViewModelImpl> sellFragmentViewModelImplProvider;

  private Provider<SettingsFragmentViewModelImpl> settingsFragmentViewModelImplProvider;

  private Provider<WatchListFragmentViewModelImpl> watchListFragmentViewModelImplProvider;

  private Provider<DeveloperFragmentViewModelImpl> developerFragmentViewModelImplProvider;

  private Provider<LogInFragmentViewModelImpl> logInFragmentViewModelImplProvider;

  // Cached registration API, reached only through the registration repository, which only the
  // register view model uses.
  private Provider<RegistrationAPI> providesRegistrationAPIProvider;

  private Provider<RegistrationRepositoryImpl> registrationRepositoryImplProvider;

  private Provider<RegistrationRepository> bindsRegistrationRepositoryProvider;

  // Cached global API. The global repository built on it feeds the message-form service and the
  // register and weekly-updates view models.
  private Provider<GlobalAPI> providesGlobalAPIProvider;

  private Provider<GlobalRepositoryImpl> globalRepositoryImplProvider;

  private Provider<GlobalRepository> bindsGlobalRepositoryProvider;

  // Cached internal CRM API. The repository built on it also reads plain preferences and is used
  // only by the message-form service.
  private Provider<InternalCRMAPI> providesInternalCRMAPIProvider;

  private Provider<InternalCRMRepositoryImpl> internalCRMRepositoryImplProvider;

  private Provider<InternalCRMRepository> bindsInternalCRMRepositoryProvider;

  // Concrete shared repository factory on the mobile API. Its cached binding below feeds the
  // message-form service and the buyers-premium and weekly-updates view models.
  private Provider<SharedRepositoryImpl> sharedRepositoryImplProvider;

  private Provider<SharedRepository> bindsSharedRepositoryProvider;

  // Unscoped, so each get builds a new MessageFormService from the global, internal CRM and shared
  // repository bindings plus the encrypted preferences. The register, details, send-a-message and
  // part-details view models each pull their own.
  private Provider<MessageFormService> messageFormServiceProvider;

  private Provider<RegisterFragmentViewModelImpl> registerFragmentViewModelImplProvider;

  // Cached web equipment message API. The repository built on it serves the details,
  // send-a-message and part-details view models.
  private Provider<WebEquipmentMessageAPI> providesWebEquipmentMessageAPIProvider;

  private Provider<WebEquipmentMessageRepositoryImpl> webEquipmentMessageRepositoryImplProvider;

  private Provider<WebEquipmentMessageRepository> bindsWebEquipmentMessageRepositoryProvider;

  private Provider<DetailsFragmentViewModelImpl> detailsFragmentViewModelImplProvider;

  private Provider<SendAMessageFragmentViewModelImpl> sendAMessageFragmentViewModelImplProvider;

  private Provider<FilterFragmentViewModelImpl> filterFragmentViewModelImplProvider;

  private Provider<PartsListFragmentViewModelImpl> partsListFragmentViewModelImplProvider;

  private Provider<PartDetailsFragmentViewModelImpl> partDetailsFragmentViewModelImplProvider;

  private Provider<BuyersPremiumDialogViewModelImpl> buyersPremiumDialogViewModelImplProvider;

  private Provider<DrillDownSelectionViewModelImpl> drillDownSelectionViewModelImplProvider;

  private Provider<QuickSearchDialogViewModelImpl> quickSearchDialogViewModelImplProvider;

  private Provider<FilterSelectionViewModelImpl> filterSelectionViewModelImplProvider;

  private Provider<WatchlistCommentsDialogViewModelImpl> watchlistCommentsDialogViewModelImplProvider;

  private Provider<GetWeeklyUpdatesDialogViewModelImpl> getWeeklyUpdatesDialogViewModelImplProvider;

  // Maps each view-model class to its provider. The map holds providers, not instances, so looking
  // up a class and calling get builds a new view model each time.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached factory built from the map above. MainActivity and every fragment receive this same
  // object as their ViewModelProvider.Factory.
  private Provider<TradeSitesViewModelFactory> tradeSitesViewModelFactoryProvider;

  // Cached event helper built from the context and the encrypted preferences. It is injected into
  // MainActivity and every fragment, and the review service is built on it.
  private Provider<FirebaseEventHelper> providesFirebaseEventHelperProvider;

  // Cached review service built from the context, the encrypted preferences and the event helper.
  // It is injected into the home, details, filter and part details fragments, and they all share
  // this one instance.
  private Provider<AppReviewService> providesAppReviewServiceProvider;

  // Root-level entry for MainActivity. Each get returns a new, stateless
  // MainActivitySubcomponentFactory. Both the application's dispatcher and the activity
  // subcomponent's own map read this field.
  private Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Private, so a component can only be created through builder(). The modules are used only
  // inside initialize and are not kept as fields.
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      PersistenceModule persistenceModuleParam, Application applicationParam) {

    initialize(appModuleParam, networkModuleParam, persistenceModuleParam, applicationParam);

  }

  // Entry point for callers: set the application on the returned builder, then call build. Each
  // call returns a new Builder with no application set.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Keys the application-level injector factories by class. Only MainActivity is registered, so
  // the dispatcher built from this map has an entry for that activity alone. The raw cast lets a
  // provider of the subcomponent factory stand in for a provider of AndroidInjector.Factory.
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // singletonMap gives an immutable one-entry map, which matches the single activity this
    // component knows.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
  }

  // Builds a new DispatchingAndroidInjector on every call. It uses the class-keyed map above and
  // an empty string-keyed map, so string keys never match anything here.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Assigns every provider field in dependency order. Each factory's create call captures the
  // provider objects held in fields at that moment. A field must therefore be assigned before any
  // line that passes it on; otherwise the factory would capture null and fail on its first get. No
  // object is built here: instances appear only when get is first called, and DoubleCheck wrappers
  // then keep them.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
      final PersistenceModule persistenceModuleParam, final Application applicationParam) {
    // Assigned first because the subcomponent factory needs no other provider. The anonymous
    // Provider returns a new factory on each get, and that factory holds no state.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory get(
          ) {
        return new MainActivitySubcomponentFactory();
      }
    };
    // InstanceFactory returns the same Application object on every get. It is the only value here
    // that comes from outside the graph.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Follows the Application provider because it is derived from it. DoubleCheck makes
    // AppModule's method run once, and later gets reuse the result.
    this.provideApplicationContextProvider = DoubleCheck.provider((Provider) AppModule_ProvideApplicationContextFactory.create(appModuleParam, (Provider) applicationProvider));
    this.providesEncryptedSharedPreferencesProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesEncryptedSharedPreferencesFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider));
    // The domain, Gson, API key and environment providers take only the network module, so their
    // order among themselves does not matter. Each of them must still come before the API clients
    // that use it.
    this.providesDomainProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesDomainProviderFactory.create(networkModuleParam));
    // Placed after the encrypted preferences, context and domain providers that it takes. The
    // seven API client providers below all receive this one cached client.
    this.providesSharedOkHttpClientProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesSharedOkHttpClientFactory.create(networkModuleParam, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) provideApplicationContextProvider, (Provider) providesDomainProvider));
    this.providesGsonProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesGsonFactory.create(networkModuleParam));
    this.providesAPIKeyProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesAPIKeyProviderFactory.create(networkModuleParam));
    this.providesNetworkEnvironmentProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesNetworkEnvironmentProviderFactory.create(networkModuleParam));
    // The API client providers share one pattern: network module, shared client, Gson,
    // environment, and either the API key or the domain provider. Each is cached, so every
    // repository built on an API gets the same client object.
    this.providesDoubleClickAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesDoubleClickAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    // The concrete factory stays uncached and is passed only to the DoubleCheck wrapper on the
    // next line. The same pair repeats for every repository below, so each interface binding
    // resolves to one instance.
    this.doubleClickRepositoryImplProvider = DoubleClickRepositoryImpl_Factory.create((Provider) providesDoubleClickAPIProvider);
    this.bindsDoubleClickRepositoryProvider = DoubleCheck.provider((Provider) doubleClickRepositoryImplProvider);
    // Takes the interface binding, not the concrete provider, so this view model shares the cached
    // repository instead of building its own.
    this.baseFragmentViewModelImplProvider = BaseFragmentViewModelImpl_Factory.create((Provider) bindsDoubleClickRepositoryProvider, (Provider) providesNetworkEnvironmentProvider);
    this.providesMobileAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesMobileAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    this.providesSharedPreferencesProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesSharedPreferencesFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider));
    // Needs both the mobile API and the plain preferences, so it comes after both. Eleven of the
    // view models below receive its cached binding.
    this.tradeSiteRepositoryImplProvider = TradeSiteRepositoryImpl_Factory.create((Provider) providesMobileAPIProvider, (Provider) providesSharedPreferencesProvider);
    this.bindsTradeSiteRepositoryProvider = DoubleCheck.provider((Provider) tradeSiteRepositoryImplProvider);
    // Unlike the other API clients, this one receives the domain provider in place of the API key
    // provider, the same domain source the shared HTTP client was built with.
    this.providesListingsAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesListingsAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesDomainProvider));
    this.listingsRepositoryImplProvider = ListingsRepositoryImpl_Factory.create((Provider) providesListingsAPIProvider);
    this.bindsListingsRepositoryProvider = DoubleCheck.provider((Provider) listingsRepositoryImplProvider);
    // The user repository, and further down the tracking and shared repositories, are built on the
    // same cached mobile API as the trade-site repository.
    this.userRepositoryImplProvider = UserRepositoryImpl_Factory.create((Provider) providesMobileAPIProvider);
    this.bindsUserRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryImplProvider);
    // Needs the encrypted preferences plus the listings and user bindings, so both bindings are
    // assigned just above. Because it is an unscoped factory, it builds a new service on each get.
    this.authenticationServiceProvider = AuthenticationService_Factory.create((Provider) providesEncryptedSharedPreferencesProvider, (Provider) bindsListingsRepositoryProvider, (Provider) bindsUserRepositoryProvider);
    // The home view model draws on five providers: trade-site and DoubleClick repositories,
    // encrypted preferences, the authentication service and the environment provider. All five
    // must be assigned before this line.
    this.homeFragmentViewModelImplProvider = HomeFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsDoubleClickRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    // Depends only on the environment provider.
    this.mainActivityViewModelImplProvider = MainActivityViewModelImpl_Factory.create((Provider) providesNetworkEnvironmentProvider);
    // Has no dependencies, so it only needs to come before the map is built.
    this.mainFragmentViewModelImplProvider = MainFragmentViewModelImpl_Factory.create();
    this.trackingRepositoryImplProvider = TrackingRepositoryImpl_Factory.create((Provider) providesMobileAPIProvider);
    this.bindsTrackingRepositoryProvider = DoubleCheck.provider((Provider) trackingRepositoryImplProvider);
    // The settings store and the location manager come from the persistence module using the
    // cached context. They are assigned here because the list view model two lines down needs
    // both.
    this.providesSettingsPreferencesProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesSettingsPreferencesFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider));
    this.providesLocationManagerProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesLocationManagerFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider));
    // The list view model takes eight providers, the most of any here. This is why the tracking,
    // settings and location providers are assigned just above it.
    this.listFragmentViewModelImplProvider = ListFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsTrackingRepositoryProvider, (Provider) bindsDoubleClickRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) providesSettingsPreferencesProvider, (Provider) providesLocationManagerProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) authenticationServiceProvider);
    // Sell and developer view models take no dependencies.
    this.sellFragmentViewModelImplProvider = SellFragmentViewModelImpl_Factory.create();
    // Needs only the settings store and the location manager.
    this.settingsFragmentViewModelImplProvider = SettingsFragmentViewModelImpl_Factory.create((Provider) providesSettingsPreferencesProvider, (Provider) providesLocationManagerProvider);
    // The watch list view model uses the trade-site and tracking repositories, the encrypted
    // preferences, the authentication service and the environment provider.
    this.watchListFragmentViewModelImplProvider = WatchListFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsTrackingRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    this.developerFragmentViewModelImplProvider = DeveloperFragmentViewModelImpl_Factory.create();
    // The login view model reads both preference stores, plus the authentication service and the
    // environment provider.
    this.logInFragmentViewModelImplProvider = LogInFragmentViewModelImpl_Factory.create((Provider) providesEncryptedSharedPreferencesProvider, (Provider) providesSettingsPreferencesProvider, (Provider) authenticationServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    this.providesRegistrationAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesRegistrationAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    // Needs the registration API and the plain preferences. Its cached binding on the next line
    // feeds only the register view model.
    this.registrationRepositoryImplProvider = RegistrationRepositoryImpl_Factory.create((Provider) providesRegistrationAPIProvider, (Provider) providesSharedPreferencesProvider);
    this.bindsRegistrationRepositoryProvider = DoubleCheck.provider((Provider) registrationRepositoryImplProvider);
    this.providesGlobalAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesGlobalAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    this.globalRepositoryImplProvider = GlobalRepositoryImpl_Factory.create((Provider) providesGlobalAPIProvider);
    this.bindsGlobalRepositoryProvider = DoubleCheck.provider((Provider) globalRepositoryImplProvider);
    this.providesInternalCRMAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesInternalCRMAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    // Like the trade-site and registration repositories, this one also receives the plain
    // preferences alongside its API.
    this.internalCRMRepositoryImplProvider = InternalCRMRepositoryImpl_Factory.create((Provider) providesInternalCRMAPIProvider, (Provider) providesSharedPreferencesProvider);
    this.bindsInternalCRMRepositoryProvider = DoubleCheck.provider((Provider) internalCRMRepositoryImplProvider);
    this.sharedRepositoryImplProvider = SharedRepositoryImpl_Factory.create((Provider) providesMobileAPIProvider);
    this.bindsSharedRepositoryProvider = DoubleCheck.provider((Provider) sharedRepositoryImplProvider);
    // Needs the global, internal CRM and shared bindings, so those three pairs are set up just
    // above. It is unscoped, so the register, details, send-a-message and part-details view models
    // each receive a separate service.
    this.messageFormServiceProvider = MessageFormService_Factory.create((Provider) bindsGlobalRepositoryProvider, (Provider) bindsInternalCRMRepositoryProvider, (Provider) bindsSharedRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider);
    // The register view model takes seven providers, including the message-form service, so it
    // must follow that service.
    this.registerFragmentViewModelImplProvider = RegisterFragmentViewModelImpl_Factory.create((Provider) bindsRegistrationRepositoryProvider, (Provider) bindsGlobalRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) providesSettingsPreferencesProvider, (Provider) authenticationServiceProvider, (Provider) messageFormServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    this.providesWebEquipmentMessageAPIProvider = DoubleCheck.provider((Provider) NetworkModule_ProvidesWebEquipmentMessageAPIFactory.create(networkModuleParam, (Provider) providesSharedOkHttpClientProvider, (Provider) providesGsonProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesAPIKeyProvider));
    this.webEquipmentMessageRepositoryImplProvider = WebEquipmentMessageRepositoryImpl_Factory.create((Provider) providesWebEquipmentMessageAPIProvider);
    this.bindsWebEquipmentMessageRepositoryProvider = DoubleCheck.provider((Provider) webEquipmentMessageRepositoryImplProvider);
    // Needs the web equipment message binding assigned just above, as well as the message-form and
    // authentication services.
    this.detailsFragmentViewModelImplProvider = DetailsFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsWebEquipmentMessageRepositoryProvider, (Provider) bindsTrackingRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) messageFormServiceProvider, (Provider) authenticationServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    // Send-a-message uses the same message binding and message-form service as details, but no
    // trade-site or tracking repository.
    this.sendAMessageFragmentViewModelImplProvider = SendAMessageFragmentViewModelImpl_Factory.create((Provider) bindsWebEquipmentMessageRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) messageFormServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    // The filter view model reads both location and settings providers along with the trade-site
    // repository and the authentication service.
    this.filterFragmentViewModelImplProvider = FilterFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesSettingsPreferencesProvider, (Provider) providesLocationManagerProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider);
    // The parts list view model takes the same five providers as the watch list view model, in a
    // different order.
    this.partsListFragmentViewModelImplProvider = PartsListFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsTrackingRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) authenticationServiceProvider);
    // Part details takes the same seven providers, in the same order, as the details view model.
    this.partDetailsFragmentViewModelImplProvider = PartDetailsFragmentViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) bindsWebEquipmentMessageRepositoryProvider, (Provider) bindsTrackingRepositoryProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) messageFormServiceProvider, (Provider) authenticationServiceProvider, (Provider) providesNetworkEnvironmentProvider);
    // Needs only the shared repository binding.
    this.buyersPremiumDialogViewModelImplProvider = BuyersPremiumDialogViewModelImpl_Factory.create((Provider) bindsSharedRepositoryProvider);
    // The drill-down, quick search, filter selection and watchlist comments view models each take
    // the same four providers in the same order: trade-site repository, environment, encrypted
    // preferences and authentication service.
    this.drillDownSelectionViewModelImplProvider = DrillDownSelectionViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider);
    this.quickSearchDialogViewModelImplProvider = QuickSearchDialogViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider);
    this.filterSelectionViewModelImplProvider = FilterSelectionViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider);
    this.watchlistCommentsDialogViewModelImplProvider = WatchlistCommentsDialogViewModelImpl_Factory.create((Provider) bindsTradeSiteRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) authenticationServiceProvider);
    // Weekly updates uses the shared and global bindings, then the environment and the encrypted
    // preferences.
    this.getWeeklyUpdatesDialogViewModelImplProvider = GetWeeklyUpdatesDialogViewModelImpl_Factory.create((Provider) bindsSharedRepositoryProvider, (Provider) bindsGlobalRepositoryProvider, (Provider) providesNetworkEnvironmentProvider, (Provider) providesEncryptedSharedPreferencesProvider);
    // Sized for 22 entries and receives exactly 22, one per view-model provider above, so it must
    // come after all of them. The factory built next can find only the view-model classes
    // registered here.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(22).put(MainActivityViewModelImpl.class, (Provider) mainActivityViewModelImplProvider).put(MainFragmentViewModelImpl.class, (Provider) mainFragmentViewModelImplProvider).put(BaseFragmentViewModelImpl.class, (Provider) baseFragmentViewModelImplProvider).put(HomeFragmentViewModelImpl.class, (Provider) homeFragmentViewModelImplProvider).put(ListFragmentViewModelImpl.class, (Provider) listFragmentViewModelImplProvider).put(SellFragmentViewModelImpl.class, (Provider) sellFragmentViewModelImplProvider).put(SettingsFragmentViewModelImpl.class, (Provider) settingsFragmentViewModelImplProvider).put(WatchListFragmentViewModelImpl.class, (Provider) watchListFragmentViewModelImplProvider).put(LogInFragmentViewModelImpl.class, (Provider) logInFragmentViewModelImplProvider).put(RegisterFragmentViewModelImpl.class, (Provider) registerFragmentViewModelImplProvider).put(DetailsFragmentViewModelImpl.class, (Provider) detailsFragmentViewModelImplProvider).put(DeveloperFragmentViewModelImpl.class, (Provider) developerFragmentViewModelImplProvider).put(SendAMessageFragmentViewModelImpl.class, (Provider) sendAMessageFragmentViewModelImplProvider).put(FilterFragmentViewModelImpl.class, (Provider) filterFragmentViewModelImplProvider).put(PartsListFragmentViewModelImpl.class, (Provider) partsListFragmentViewModelImplProvider).put(PartDetailsFragmentViewModelImpl.class, (Provider) partDetailsFragmentViewModelImplProvider).put(BuyersPremiumDialogViewModelImpl.class, (Provider) buyersPremiumDialogViewModelImplProvider).put(DrillDownSelectionViewModelImpl.class, (Provider) drillDownSelectionViewModelImplProvider).put(QuickSearchDialogViewModelImpl.class, (Provider) quickSearchDialogViewModelImplProvider).put(FilterSelectionViewModelImpl.class, (Provider) filterSelectionViewModelImplProvider).put(WatchlistCommentsDialogViewModelImpl.class, (Provider) watchlistCommentsDialogViewModelImplProvider).put(GetWeeklyUpdatesDialogViewModelImpl.class, (Provider) getWeeklyUpdatesDialogViewModelImplProvider).build();
    // Cached, so every screen that receives it shares one factory object.
    this.tradeSitesViewModelFactoryProvider = DoubleCheck.provider((Provider) TradeSitesViewModelFactory_Factory.create((Provider) mapOfClassOfAndProviderOfViewModelProvider));
    // The event helper needs the context and the encrypted preferences. The review service on the
    // next line needs the helper, which fixes the order of these last two lines.
    this.providesFirebaseEventHelperProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesFirebaseEventHelperFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider, (Provider) providesEncryptedSharedPreferencesProvider));
    this.providesAppReviewServiceProvider = DoubleCheck.provider((Provider) PersistenceModule_ProvidesAppReviewServiceFactory.create(persistenceModuleParam, (Provider) provideApplicationContextProvider, (Provider) providesEncryptedSharedPreferencesProvider, (Provider) providesFirebaseEventHelperProvider));
  }

  // The only injection entry on the root component. It fills the application's injector field.
  @Override
  public void inject(TradeSitesApplication instance) {
    injectTradeSitesApplication(instance);
  }

  // Gives the application a new dispatcher built from the one-entry map, so the application can
  // route MainActivity to its subcomponent factory. It returns the same instance it received.
  private TradeSitesApplication injectTradeSitesApplication(TradeSitesApplication instance) {
    TradeSitesApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Stateless factory for the activity subcomponent. Each create call builds a new subcomponent
  // for the given activity.
  private final class MainActivitySubcomponentFactory implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity arg0) {
      // Throws NullPointerException for a null activity before any subcomponent is built.
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(arg0);
    }
  }

  // Collects the only required input, the application. The modules cannot be set from outside and
  // are created new in build.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Throws NullPointerException on a null application here rather than later at build time. A
      // second call replaces the earlier value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application was never set, so build cannot produce a
      // component without its root.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Creates the three modules with their no-argument constructors. Each build call gives a
      // separate component with its own cached instances, so building twice yields two independent
      // graphs.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), new PersistenceModule(), application);
    }
  }

  // Subcomponent for one MainActivity. It holds provider fields for the fragment subcomponent
  // factories and reaches back into the enclosing component for every shared object. As a result,
  // the activity and its fragments see the parent's cached instances.
  private final class MainActivitySubcomponentImpl implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * Each fragment factory provider below returns a new stateless factory on every get. They are
     * kept in fields so the class-keyed map can refer to them.
     */
    private Provider<FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory> mainFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory> homeTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory> searchTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory> sellFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory> settingsTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory> watchListFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory> watchListTabFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory> listFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory> developerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory> logInFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory> registerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory> detailsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory> filterFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent.Factory> sendAMessageFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory> partsListFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory> partDetailsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent.Factory> tradeSitesCategoriesFragmentSubcomponentFactoryProvider;

    /**
     * The activity argument is passed to initialize, which does not read it, so nothing from the
     * activity is kept.
     */
    private MainActivitySubcomponentImpl(MainActivity arg0) {

      initialize(arg0);

    }

    /**
     * Keys 20 entries: 19 fragment factories plus the root MainActivity factory taken from the
     * enclosing component. The activity's dispatcher can therefore route a MainActivity as well,
     * and the builder is sized to exactly that count.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(20).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(MainFragment.class, (Provider) mainFragmentSubcomponentFactoryProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider).put(HomeTabFragment.class, (Provider) homeTabFragmentSubcomponentFactoryProvider).put(SearchTabFragment.class, (Provider) searchTabFragmentSubcomponentFactoryProvider).put(SellFragment.class, (Provider) sellFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(SettingsTabFragment.class, (Provider) settingsTabFragmentSubcomponentFactoryProvider).put(WatchListFragment.class, (Provider) watchListFragmentSubcomponentFactoryProvider).put(WatchListTabFragment.class, (Provider) watchListTabFragmentSubcomponentFactoryProvider).put(ListFragment.class, (Provider) listFragmentSubcomponentFactoryProvider).put(DeveloperFragment.class, (Provider) developerFragmentSubcomponentFactoryProvider).put(LogInFragment.class, (Provider) logInFragmentSubcomponentFactoryProvider).put(RegisterFragment.class, (Provider) registerFragmentSubcomponentFactoryProvider).put(DetailsFragment.class, (Provider) detailsFragmentSubcomponentFactoryProvider).put(FilterFragment.class, (Provider) filterFragmentSubcomponentFactoryProvider).put(SendAMessageFragment.class, (Provider) sendAMessageFragmentSubcomponentFactoryProvider).put(PartsListFragment.class, (Provider) partsListFragmentSubcomponentFactoryProvider).put(PartDetailsFragment.class, (Provider) partDetailsFragmentSubcomponentFactoryProvider).put(TradeSitesCategoriesFragment.class, (Provider) tradeSitesCategoriesFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Builds a new dispatcher on each call, as the root does, but over the 20-entry map. The
     * string-keyed map is again empty.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the 19 fragment factory providers. None depends on another, so their order is free.
     * They must all be set before the map above is built, which happens only when inject runs,
     * after the constructor has called initialize.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity arg0) {
      this.mainFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory get(
            ) {
          return new MainFragmentSubcomponentFactory();
        }
      };
      this.homeFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory get(
            ) {
          return new HomeFragmentSubcomponentFactory();
        }
      };
      this.homeTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory get(
            ) {
          return new HomeTabFragmentSubcomponentFactory();
        }
      };
      this.searchTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory get(
            ) {
          return new SearchTabFragmentSubcomponentFactory();
        }
      };
      this.sellFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory get(
            ) {
          return new SellFragmentSubcomponentFactory();
        }
      };
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory get(
            ) {
          return new SettingsFragmentSubcomponentFactory();
        }
      };
      this.settingsTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory get(
            ) {
          return new SettingsTabFragmentSubcomponentFactory();
        }
      };
      this.watchListFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory get(
            ) {
          return new WatchListFragmentSubcomponentFactory();
        }
      };
      this.watchListTabFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory get(
            ) {
          return new WatchListTabFragmentSubcomponentFactory();
        }
      };
      this.listFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory get(
            ) {
          return new ListFragmentSubcomponentFactory();
        }
      };
      this.developerFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory get(
            ) {
          return new DeveloperFragmentSubcomponentFactory();
        }
      };
      this.logInFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory get(
            ) {
          return new LogInFragmentSubcomponentFactory();
        }
      };
      this.registerFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory get(
            ) {
          return new RegisterFragmentSubcomponentFactory();
        }
      };
      this.detailsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory get(
            ) {
          return new DetailsFragmentSubcomponentFactory();
        }
      };
      this.filterFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory get(
            ) {
          return new FilterFragmentSubcomponentFactory();
        }
      };
      this.sendAMessageFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent.Factory get(
            ) {
          return new SendAMessageFragmentSubcomponentFactory();
        }
      };
      this.partsListFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory get(
            ) {
          return new PartsListFragmentSubcomponentFactory();
        }
      };
      this.partDetailsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory get(
            ) {
          return new PartDetailsFragmentSubcomponentFactory();
        }
      };
      // The categories fragment's subcomponent belongs to ContributesAdditionalCategoriesFragment,
      // while its map key is TradeSitesCategoriesFragment.
      this.tradeSitesCategoriesFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent.Factory get(
            ) {
          return new TradeSitesCategoriesFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Fills the given activity's fields. The subcomponent keeps no reference to the activity it
     * was created for.
     */
    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Sets the base-activity fields first, then MainActivity's own. Each get on a cached parent
     * provider returns the shared instance and builds it on first use. The activity receives a new
     * dispatcher over this subcomponent's 20-entry map, which is what routes fragments to the
     * factories below.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
      MainActivity_MembersInjector.injectSettingsPreferences(instance, (SettingsPreferences) DaggerAppComponent.this.providesSettingsPreferencesProvider.get());
      MainActivity_MembersInjector.injectLocationManager(instance, (LocationManager) DaggerAppComponent.this.providesLocationManagerProvider.get());
      MainActivity_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
      return instance;
    }

    /**
     * The fragment factories below follow one pattern: reject a null fragment, then return a new
     * subcomponent that stores nothing from the fragment.
     */
    private final class MainFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent create(
          MainFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new MainFragmentSubcomponentImpl(arg0);
      }
    }

    private final class HomeFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent create(
          HomeFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new HomeFragmentSubcomponentImpl(arg0);
      }
    }

    private final class HomeTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent create(
          HomeTabFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new HomeTabFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SearchTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent create(
          SearchTabFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SearchTabFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SellFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent create(
          SellFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SellFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SettingsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SettingsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SettingsTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent create(
          SettingsTabFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SettingsTabFragmentSubcomponentImpl(arg0);
      }
    }

    private final class WatchListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent create(
          WatchListFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WatchListFragmentSubcomponentImpl(arg0);
      }
    }

    private final class WatchListTabFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent create(
          WatchListTabFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WatchListTabFragmentSubcomponentImpl(arg0);
      }
    }

    private final class ListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent create(
          ListFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ListFragmentSubcomponentImpl(arg0);
      }
    }

    private final class DeveloperFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent create(
          DeveloperFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DeveloperFragmentSubcomponentImpl(arg0);
      }
    }

    private final class LogInFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent create(
          LogInFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LogInFragmentSubcomponentImpl(arg0);
      }
    }

    private final class RegisterFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent create(
          RegisterFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new RegisterFragmentSubcomponentImpl(arg0);
      }
    }

    private final class DetailsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent create(
          DetailsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DetailsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class FilterFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent create(
          FilterFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new FilterFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SendAMessageFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent create(
          SendAMessageFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SendAMessageFragmentSubcomponentImpl(arg0);
      }
    }

    private final class PartsListFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent create(
          PartsListFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PartsListFragmentSubcomponentImpl(arg0);
      }
    }

    private final class PartDetailsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent create(
          PartDetailsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PartDetailsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class TradeSitesCategoriesFragmentSubcomponentFactory implements FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent create(
          TradeSitesCategoriesFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new TradeSitesCategoriesFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * The constructor ignores its fragment. Like every fragment subcomponent here, it has no
     * fields of its own.
     */
    private final class MainFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent {
      private MainFragmentSubcomponentImpl(MainFragment arg0) {


      }

      @Override
      public void inject(MainFragment arg0) {
        injectMainFragment(arg0);
      }

      /**
       * Unlike the other fragments, MainFragment's fields are set through
       * MainFragment_MembersInjector rather than BaseFragment_MembersInjector. It receives the
       * encrypted preferences, the shared view-model factory and the event helper.
       */
      private MainFragment injectMainFragment(MainFragment instance) {
        MainFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        MainFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        MainFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class HomeFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment arg0) {


      }

      @Override
      public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
      }

      /**
       * The two base-fragment calls give each fragment below the same view-model factory and event
       * helper. HomeFragment also receives the cached review service.
       */
      private HomeFragment injectHomeFragment(HomeFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        HomeFragment_MembersInjector.injectAppReviewService(instance, (AppReviewService) DaggerAppComponent.this.providesAppReviewServiceProvider.get());
        return instance;
      }
    }

    private final class HomeTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent {
      private HomeTabFragmentSubcomponentImpl(HomeTabFragment arg0) {


      }

      @Override
      public void inject(HomeTabFragment arg0) {
        injectHomeTabFragment(arg0);
      }

      /**
       * Base fields only. The home, search, settings and watch list tab fragments, and the sell,
       * settings, register and categories fragments, receive nothing more.
       */
      private HomeTabFragment injectHomeTabFragment(HomeTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SearchTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent {
      private SearchTabFragmentSubcomponentImpl(SearchTabFragment arg0) {


      }

      @Override
      public void inject(SearchTabFragment arg0) {
        injectSearchTabFragment(arg0);
      }

      /**
       * Like the home tab, the search tab receives only the shared factory and event helper.
       */
      private SearchTabFragment injectSearchTabFragment(SearchTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SellFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent {
      private SellFragmentSubcomponentImpl(SellFragment arg0) {


      }

      @Override
      public void inject(SellFragment arg0) {
        injectSellFragment(arg0);
      }

      /**
       * The sell fragment needs no extras beyond the base fields.
       */
      private SellFragment injectSellFragment(SellFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SettingsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment arg0) {


      }

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * The settings fragment receives only base fields, even though its view model uses the
       * settings store and the location manager.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class SettingsTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent {
      private SettingsTabFragmentSubcomponentImpl(SettingsTabFragment arg0) {


      }

      @Override
      public void inject(SettingsTabFragment arg0) {
        injectSettingsTabFragment(arg0);
      }

      /**
       * The settings tab, like the other tabs, receives only the base fields.
       */
      private SettingsTabFragment injectSettingsTabFragment(SettingsTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class WatchListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent {
      private WatchListFragmentSubcomponentImpl(WatchListFragment arg0) {


      }

      @Override
      public void inject(WatchListFragment arg0) {
        injectWatchListFragment(arg0);
      }

      /**
       * Beyond the base fields, the watch list receives the environment provider and the encrypted
       * preferences, both cached parent instances.
       */
      private WatchListFragment injectWatchListFragment(WatchListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        WatchListFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        WatchListFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class WatchListTabFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent {
      private WatchListTabFragmentSubcomponentImpl(WatchListTabFragment arg0) {


      }

      @Override
      public void inject(WatchListTabFragment arg0) {
        injectWatchListTabFragment(arg0);
      }

      /**
       * The watch list tab gets only base fields, unlike the watch list fragment above.
       */
      private WatchListTabFragment injectWatchListTabFragment(WatchListTabFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class ListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesListingsFragment.ListFragmentSubcomponent {
      private ListFragmentSubcomponentImpl(ListFragment arg0) {


      }

      @Override
      public void inject(ListFragment arg0) {
        injectListFragment(arg0);
      }

      /**
       * Receives the environment provider but, unlike the watch list and details fragments, not
       * the encrypted preferences.
       */
      private ListFragment injectListFragment(ListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        ListFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class DeveloperFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent {
      private DeveloperFragmentSubcomponentImpl(DeveloperFragment arg0) {


      }

      @Override
      public void inject(DeveloperFragment arg0) {
        injectDeveloperFragment(arg0);
      }

      /**
       * The developer fragment receives the environment provider and the encrypted preferences,
       * the same extras as the watch list.
       */
      private DeveloperFragment injectDeveloperFragment(DeveloperFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        DeveloperFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        DeveloperFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class LogInFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent {
      private LogInFragmentSubcomponentImpl(LogInFragment arg0) {


      }

      @Override
      public void inject(LogInFragment arg0) {
        injectLogInFragment(arg0);
      }

      /**
       * Login receives the encrypted preferences but not the environment provider.
       */
      private LogInFragment injectLogInFragment(LogInFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        LogInFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class RegisterFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent {
      private RegisterFragmentSubcomponentImpl(RegisterFragment arg0) {


      }

      @Override
      public void inject(RegisterFragment arg0) {
        injectRegisterFragment(arg0);
      }

      /**
       * Register gets only base fields. Its view model receives everything else it needs through
       * the shared factory.
       */
      private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }

    private final class DetailsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesDetailsFragment.DetailsFragmentSubcomponent {
      private DetailsFragmentSubcomponentImpl(DetailsFragment arg0) {


      }

      @Override
      public void inject(DetailsFragment arg0) {
        injectDetailsFragment(arg0);
      }

      /**
       * Details receives the most extras: environment, encrypted preferences and review service.
       * Each is the same instance other fragments get for that type.
       */
      private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        DetailsFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        DetailsFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        DetailsFragment_MembersInjector.injectAppReviewService(instance, (AppReviewService) DaggerAppComponent.this.providesAppReviewServiceProvider.get());
        return instance;
      }
    }

    private final class FilterFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesFilterFragment.FilterFragmentSubcomponent {
      private FilterFragmentSubcomponentImpl(FilterFragment arg0) {


      }

      @Override
      public void inject(FilterFragment arg0) {
        injectFilterFragment(arg0);
      }

      /**
       * Filter receives the review service but neither the environment provider nor the encrypted
       * preferences.
       */
      private FilterFragment injectFilterFragment(FilterFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        FilterFragment_MembersInjector.injectAppReviewService(instance, (AppReviewService) DaggerAppComponent.this.providesAppReviewServiceProvider.get());
        return instance;
      }
    }

    private final class SendAMessageFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesSendAMessage.SendAMessageFragmentSubcomponent {
      private SendAMessageFragmentSubcomponentImpl(SendAMessageFragment arg0) {


      }

      @Override
      public void inject(SendAMessageFragment arg0) {
        injectSendAMessageFragment(arg0);
      }

      /**
       * Send-a-message receives the environment provider and the encrypted preferences, like the
       * developer fragment.
       */
      private SendAMessageFragment injectSendAMessageFragment(SendAMessageFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        SendAMessageFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        SendAMessageFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        return instance;
      }
    }

    private final class PartsListFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesPartsListFragment.PartsListFragmentSubcomponent {
      private PartsListFragmentSubcomponentImpl(PartsListFragment arg0) {


      }

      @Override
      public void inject(PartsListFragment arg0) {
        injectPartsListFragment(arg0);
      }

      /**
       * Beyond the base fields, the parts list receives only the environment provider, matching
       * ListFragment.
       */
      private PartsListFragment injectPartsListFragment(PartsListFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        PartsListFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        return instance;
      }
    }

    private final class PartDetailsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesPartDetailsFragment.PartDetailsFragmentSubcomponent {
      private PartDetailsFragmentSubcomponentImpl(PartDetailsFragment arg0) {


      }

      @Override
      public void inject(PartDetailsFragment arg0) {
        injectPartDetailsFragment(arg0);
      }

      /**
       * Part details matches DetailsFragment: environment, encrypted preferences and review
       * service.
       */
      private PartDetailsFragment injectPartDetailsFragment(PartDetailsFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        PartDetailsFragment_MembersInjector.injectEnvironmentProvider(instance, (EnvironmentProvider) DaggerAppComponent.this.providesNetworkEnvironmentProvider.get());
        PartDetailsFragment_MembersInjector.injectEncryptedSharedPreferences(instance, (EncryptedSharedPreferences) DaggerAppComponent.this.providesEncryptedSharedPreferencesProvider.get());
        PartDetailsFragment_MembersInjector.injectAppReviewService(instance, (AppReviewService) DaggerAppComponent.this.providesAppReviewServiceProvider.get());
        return instance;
      }
    }

    private final class TradeSitesCategoriesFragmentSubcomponentImpl implements FragmentBuilderModule_ContributesAdditionalCategoriesFragment.TradeSitesCategoriesFragmentSubcomponent {
      private TradeSitesCategoriesFragmentSubcomponentImpl(TradeSitesCategoriesFragment arg0) {


      }

      @Override
      public void inject(TradeSitesCategoriesFragment arg0) {
        injectTradeSitesCategoriesFragment(arg0);
      }

      private TradeSitesCategoriesFragment injectTradeSitesCategoriesFragment(
          TradeSitesCategoriesFragment instance) {
        // The categories fragment ends the list with only the base fields.
        BaseFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.tradeSitesViewModelFactoryProvider.get());
        BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, (FirebaseEventHelper) DaggerAppComponent.this.providesFirebaseEventHelperProvider.get());
        return instance;
      }
    }
  }
}

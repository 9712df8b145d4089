/*
 * Registers fragments with dagger-android: each @ContributesAndroidInjector method makes Dagger
 * generate a subcomponent and injector factory for the fragment type it returns. Those factories
 * are bound into the map the dispatching injector consults, so a fragment receives its @Inject
 * members only if its class is returned here and this module is part of the component graph. The
 * methods are never called; only their return types matter.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.developer.DeveloperFragment
import com.tallenix.tradesites.ui.filter.FilterFragment
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainFragment
import com.tallenix.tradesites.ui.main.tabs.HomeTabFragment
import com.tallenix.tradesites.ui.main.tabs.SearchTabFragment
import com.tallenix.tradesites.ui.main.tabs.SettingsTabFragment
import com.tallenix.tradesites.ui.main.tabs.WatchListTabFragment
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.register.RegisterFragment
import com.tallenix.tradesites.ui.sell.SellFragment
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragment
import com.tallenix.tradesites.ui.settings.SettingsFragment
import com.tallenix.tradesites.ui.tradesitescategories.TradeSitesCategoriesFragment
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Abstract with only abstract methods, since Dagger reads these declarations while generating code
 * and never creates an instance of the module.
 */
@Module
abstract class FragmentBuilderModule {
    /**
     * No modules are listed, so this subcomponent adds no bindings of its own and takes
     * HomeFragment's dependencies from the parent component.
     */
    @ContributesAndroidInjector
    abstract fun contributesHomeFragment(): HomeFragment

    @ContributesAndroidInjector
    abstract fun contributesDetailsFragment(): DetailsFragment

    @ContributesAndroidInjector
    abstract fun contributesLogInFragment(): LogInFragment

    @ContributesAndroidInjector
    abstract fun contributesRegisterFragment(): RegisterFragment

    @ContributesAndroidInjector
    abstract fun contributesFilterFragment(): FilterFragment

    /**
     * The method name does not have to match the type; ListFragment is what gets registered.
     */
    @ContributesAndroidInjector
    abstract fun contributesListingsFragment(): ListFragment

    @ContributesAndroidInjector
    abstract fun contributesSendAMessage(): SendAMessageFragment

    @ContributesAndroidInjector
    abstract fun contributesSellFragment(): SellFragment

    @ContributesAndroidInjector
    abstract fun contributesWatchListFragment(): WatchListFragment

    @ContributesAndroidInjector
    abstract fun contributesWatchListTabFragment(): WatchListTabFragment

    @ContributesAndroidInjector
    abstract fun contributesSearchTabFragment(): SearchTabFragment

    @ContributesAndroidInjector
    abstract fun contributesSettingsTabFragment(): SettingsTabFragment

    @ContributesAndroidInjector
    abstract fun contributesHomeTabFragment(): HomeTabFragment

    @ContributesAndroidInjector
    abstract fun contributesMainFragment(): MainFragment

    @ContributesAndroidInjector
    abstract fun contributesDeveloperFragment(): DeveloperFragment

    @ContributesAndroidInjector
    abstract fun contributesPartsListFragment(): PartsListFragment

    @ContributesAndroidInjector
    abstract fun contributesSettingsFragment(): SettingsFragment

    /**
     * A fragment class must appear only once in this module, or Dagger reports a duplicate binding
     * for it.
     */
    @ContributesAndroidInjector
    abstract fun contributesAdditionalCategoriesFragment() : TradeSitesCategoriesFragment


    @ContributesAndroidInjector
    abstract fun contributesPartDetailsFragment(): PartDetailsFragment


}

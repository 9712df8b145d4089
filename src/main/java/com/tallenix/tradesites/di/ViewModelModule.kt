/*
 * Registers with Dagger, at compile time, the ViewModel implementations the graph can supply, plus
 * the class bound as ViewModelProvider.Factory. Each abstract @Binds @IntoMap method adds one
 * entry to a single multibound map: @ViewModelKey supplies the key, and the value is the
 * implementation typed as ViewModel. The one plain @Binds maps ViewModelProvider.Factory to
 * TradeSitesViewModelFactory. Dagger reads only these signatures to generate the wiring, so none
 * of the methods is ever called and their order has no effect.
 */
package com.tallenix.tradesites.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tallenix.tradesites.ui.base.BaseFragmentViewModelImpl
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl
import com.tallenix.tradesites.ui.sendamessage.SendAMessageFragmentViewModelImpl
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.DrillDownSelectionViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.filterselection.FilterSelectionViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.getweeklyupdates.GetWeeklyUpdatesDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.quicksearch.QuickSearchDialogViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.watchlistcomments.WatchlistCommentsDialogViewModelImpl
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Keys are the concrete Impl classes, not an interface, so a lookup must use exactly
     * BaseFragmentViewModelImpl as its key. Two methods declaring the same key make Dagger reject
     * the map at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseFragmentViewModelImpl::class)
    abstract fun bindsBaseFragmentViewModel(implementation: BaseFragmentViewModelImpl): ViewModel

    /**
     * Dialog ViewModels share one map with the fragment ones, and only the key class tells the
     * entries apart.
     */
    @Binds
    @IntoMap
    @ViewModelKey(QuickSearchDialogViewModelImpl::class)
    abstract fun bindsQuickSearchDialogViewModel(implementation: QuickSearchDialogViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DrillDownSelectionViewModelImpl::class)
    abstract fun bindsDrillDownSelectionViewModel(implementation: DrillDownSelectionViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FilterSelectionViewModelImpl::class)
    abstract fun bindsFilterSelectionViewModel(implementation: FilterSelectionViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ListFragmentViewModelImpl::class)
    abstract fun bindsListFragmentViewModel(implementation: ListFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeFragmentViewModelImpl::class)
    abstract fun bindsHomeFragmentViewModel(implementation: HomeFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainFragmentViewModelImpl::class)
    abstract fun bindsMainFragmentViewModel(implementation: MainFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FilterFragmentViewModelImpl::class)
    abstract fun bindsFilterViewModel(implementation: FilterFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DetailsFragmentViewModelImpl::class)
    abstract fun bindsDetailsFragmentViewModel(implementation: DetailsFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SendAMessageFragmentViewModelImpl::class)
    abstract fun bindsSendAMessageViewModel(implementation: SendAMessageFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GetWeeklyUpdatesDialogViewModelImpl::class)
    abstract fun bindsGetWeeklyUpdatesDialogViewModel(implementation: GetWeeklyUpdatesDialogViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WatchListFragmentViewModelImpl::class)
    abstract fun bindsWatchListFragmentViewModel(implementation: WatchListFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WatchlistCommentsDialogViewModelImpl::class)
    abstract fun bindsWatchWatchlistCommentsDialogViewModel(implementation: WatchlistCommentsDialogViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PartsListFragmentViewModelImpl::class)
    abstract fun bindsPartsListFragmentViewModel(implementation: PartsListFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PartDetailsFragmentViewModelImpl::class)
    abstract fun bindsPartDetailsFragmentViewModel(implementation: PartDetailsFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LogInFragmentViewModelImpl::class)
    abstract fun bindsLogInFragmentViewModel(implementation: LogInFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisterFragmentViewModelImpl::class)
    abstract fun bindsRegisterFragmentViewModel(implementation: RegisterFragmentViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsFragmentViewModelImpl::class)
    abstract fun bindsSettingsFragmentViewModel(implementation: SettingsFragmentViewModelImpl): ViewModel

    /**
     * The activity-level ViewModel is registered in the same map as the fragment and dialog
     * entries.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModelImpl::class)
    abstract fun bindsMainActivityViewModel(implementation: MainActivityViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BuyersPremiumDialogViewModelImpl::class)
    abstract fun bindsBuyersPremiumDialogViewModel(implementation: BuyersPremiumDialogViewModelImpl): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SellFragmentViewModelImpl::class)
    abstract fun bindsSellFragmentViewModel(implementation: SellFragmentViewModelImpl): ViewModel

    @Binds
    abstract fun bindsViewModelFactory(implementation: TradeSitesViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(DeveloperFragmentViewModelImpl::class)
    abstract fun bindsDeveloperFragmentViewModel(implementation: DeveloperFragmentViewModelImpl): ViewModel
}

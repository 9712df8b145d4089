package com.tallenix.tradesites.di

import com.tallenix.tradesites.ui.main.MainActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * MainActivity is the only activity; every fragment injector lives in its subcomponent.
 */
@Module
abstract class ActivityBuilderModule {
    @ContributesAndroidInjector(modules = [FragmentBuilderModule::class])
    abstract fun contributeMainActivity(): MainActivity
}

/*
 * Root Dagger component for the app: one singleton graph assembled from the listed modules. It is
 * built with the Application bound in and then used to inject TradeSitesApplication.
 */
package com.tallenix.tradesites.di

import android.app.Application

import com.tallenix.tradesites.application.TradeSitesApplication

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        PersistenceModule::class,
        RepositoryModule::class,
        ViewModelModule::class,
        ActivityBuilderModule::class
    ]
)
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * This puts the Application itself into the graph, where AppModule exposes it as the
         * Context.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(application: TradeSitesApplication)
}

package com.tallenix.tradesites.application

import android.app.Application

import com.tallenix.tradesites.di.AppInjector

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

/**
 * This is the main Application class for TradeSites
 * It provides configuration for Dagger Dependency Injection
 */

class TradeSitesApplication: Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Injection has to run after super.onCreate(), which leaves the Application fully set up
        // before AppInjector fills its fields.
        AppInjector.init(this)
    }

    /**
     * This relies on AppInjector.init having set the lateinit field, otherwise this throws
     * UninitializedPropertyAccessException.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

}

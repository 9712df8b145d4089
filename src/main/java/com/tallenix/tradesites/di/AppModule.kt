/*
 * Provides the Application as the app-wide Context, with a single instance for the whole graph.
 */
package com.tallenix.tradesites.di

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideApplicationContext(application: Application): Context {
        return application
    }
}

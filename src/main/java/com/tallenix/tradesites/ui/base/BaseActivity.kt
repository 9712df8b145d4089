/*
 * Common base for activities. It supplies the Dagger-injected DispatchingAndroidInjector to
 * children that request injection through HasAndroidInjector, holds the shared ViewModel factory,
 * and hides the support action bar when the activity is created.
 */
package com.tallenix.tradesites.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.di.Injectable

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), HasAndroidInjector, Injectable {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that AppCompat has already set up any action bar, and when
        // there is none the ?. turns the hide into a no-op.
        this.setupBaseActivity()
    }

    // Helper
    private fun setupBaseActivity() {
        this.supportActionBar?.hide()
    }

    // Getters
    private val toolbar: MaterialToolbar by lazy {
        this.findViewById<MaterialToolbar>(R.id.tool_bar)
    }
}

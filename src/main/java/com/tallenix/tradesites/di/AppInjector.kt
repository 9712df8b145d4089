/*
 * Hooks Dagger injection into activity and fragment creation. init has to run before any activity
 * is created, because activities are injected only from the lifecycle callback that init
 * registers. An activity created earlier would never be injected.
 */
package com.tallenix.tradesites.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tallenix.tradesites.application.TradeSitesApplication

import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

/**
 * Builds the app component, injects the application, then injects each activity and each
 * Injectable fragment as it is created.
 */
object AppInjector {

    fun init(application: TradeSitesApplication) {
        DaggerAppComponent.builder().application(application).build().inject(application)

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                handleActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun handleActivity(activity: Activity) {
        if (activity is HasAndroidInjector || activity is Injectable) {
            // AndroidInjection finds the activity's injector through the application, which init
            // has already injected before registering this callback.
            AndroidInjection.inject(activity)
        }
        if (activity is FragmentActivity) {
            // The true flag makes the callback recursive. Fragments in child fragment managers,
            // such as those inside a NavigationHostFragment's nav host, are therefore injected
            // too.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                        if (f is Injectable) {
                            // onFragmentCreated fires after the fragment's own onCreate, so
                            // injected fields are not yet set while onCreate itself runs.
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true
            )
        }
    }
}

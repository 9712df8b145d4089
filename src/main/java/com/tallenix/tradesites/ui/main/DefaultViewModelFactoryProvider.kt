/*
 * Wraps a ComponentActivity as a function that returns the activity's default
 * ViewModelProvider.Factory on each call.
 */
package com.tallenix.tradesites.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
        private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}

/*
 * Wraps a ComponentActivity as a function that reads the activity's ViewModelStore each time it is
 * invoked.
 */
package com.tallenix.tradesites.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
        private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}

/*
 * Contract for the main activity's view model: the environment label text, refreshing it, and
 * environment observers.
 */
package com.tallenix.tradesites.ui.main

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver

interface MainActivityViewModel {
    val environmentText: LiveData<String>

    fun updateEnvironment()
    fun addEnvironmentObserver(observer: EnvironmentObserver)
}

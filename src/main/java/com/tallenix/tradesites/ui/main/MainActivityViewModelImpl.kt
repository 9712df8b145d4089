/*
 * Shows the environment reported by an injected EnvironmentProvider as read-only LiveData text,
 * and passes observer registration straight to that provider. The text changes only when
 * updateEnvironment is called; observers are not wired to refresh it.
 */
package com.tallenix.tradesites.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class MainActivityViewModelImpl @Inject constructor(
    private val environmentProvider: EnvironmentProvider)
    : BaseViewModel(), MainActivityViewModel {

    private val mutableEnvironmentText: MutableLiveData<String> = MutableLiveData()
    override val environmentText: LiveData<String> = mutableEnvironmentText

    override fun updateEnvironment() {
        // This when has no else branch, so it must cover every Environment value; a new value
        // needs its own label here.
        mutableEnvironmentText.value = when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> "DEV"
            EnvironmentProvider.Environment.STG -> "STG"
            EnvironmentProvider.Environment.LIVE -> "LIVE"
        }
    }

    override fun addEnvironmentObserver(observer: EnvironmentObserver) {
        environmentProvider.addObserver(observer)
    }
}

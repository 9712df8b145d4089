/*
 * Gives view models short launch and async helpers that start coroutines in viewModelScope, so the
 * work is cancelled when the view model is cleared.
 */
package com.tallenix.tradesites.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    fun launch(blockScope: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(block = blockScope)

    fun async(blockScope: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        viewModelScope.async(block = blockScope)
}

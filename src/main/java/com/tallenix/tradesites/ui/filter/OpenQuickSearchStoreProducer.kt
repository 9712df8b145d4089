/*
 * Resolves the owner through the supplied producer on every call and returns that owner's current
 * view model store.
 */
package com.tallenix.tradesites.ui.filter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OpenQuickSearchStoreProducer (
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}

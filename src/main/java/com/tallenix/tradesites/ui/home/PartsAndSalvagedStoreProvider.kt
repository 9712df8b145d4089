/*
 * Returns the ViewModelStore of the owner the producer yields, calling the producer again on each
 * invocation.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PartsAndSalvagedStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}

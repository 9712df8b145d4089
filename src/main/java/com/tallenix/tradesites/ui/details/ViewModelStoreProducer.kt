/*
 * Returns the ViewModelStore of the owner the producer yields; the cast throws unless that owner
 * is a ViewModelStoreOwner.
 */
package com.tallenix.tradesites.ui.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}

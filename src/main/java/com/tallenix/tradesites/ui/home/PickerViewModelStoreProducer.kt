/*
 * Returns the view model store of whatever owner the producer yields. That owner must implement
 * ViewModelStoreOwner, or the cast throws.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("UNCHECKED_CAST")
class PickerViewModelStoreProducer(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}

/*
 * Supplies a ViewModelProvider.Factory on demand, read from the listener's details fragment.
 */
package com.tallenix.tradesites.ui.details

import androidx.lifecycle.ViewModelProvider

internal class BuyersPremiumViewModelFactory(private val listener: BuyersPremiumClickListener) : () -> ViewModelProvider.Factory {
    /**
     * Read on each call, not at construction, so a factory set later is still found.
     */
    override fun invoke(): ViewModelProvider.Factory = listener.detailsFragment.factory
}

/*
 * Fetches buyer's premium display details for one listing in a given currency and reports each
 * step to the observer. It reports loading first, then either success with the returned data or
 * error.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import com.tallenix.tradesites.data.api.repository.SharedRepository
import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class BuyersPremiumDialogViewModelImpl @Inject constructor(var sharedRepository: SharedRepository) : BaseViewModel(),
    BuyersPremiumDialogViewModel {

    // Locals for viewModel
    override lateinit var observer: BuyersPremiumObserver

    override fun getBuyersPremiumDisplayDetails(
        listingId: Long,
        currencyCode: String
    ) {
        // Hands the work to launch, so the caller returns before the repository responds and
        // learns the outcome only through the observer.
        launch { getBuyersPremiumDisplayDetails_async(listingId, currencyCode) }
    }

    private var isLoading = false

    suspend fun getBuyersPremiumDisplayDetails_async(
        listingId: Long,
        currencyCode: String,
    ) {
        // A call made while an earlier fetch is still running is dropped here, not queued. The
        // flag clears only after the observer has been told the outcome.
        if (isLoading) return
        isLoading = true
        // The observer is lateinit, so it must be assigned before any fetch starts.
        observer.loading()
        val response = sharedRepository.getBuyersPremium(currencyCode, listingId)
        if (response.hasData()) {
            response.data?.let { observer.success(it) }
        } else {
            observer.error()
        }
        isLoading = false
    }
}

package com.tallenix.tradesites.ui.view.dialog.buyerspremium

/**
 * Fetches the buyer's premium details of a listing; results go to the observer.
 */
interface BuyersPremiumDialogViewModel {
    var observer: BuyersPremiumObserver

    fun getBuyersPremiumDisplayDetails(listingId: Long, currencyCode: String)
}

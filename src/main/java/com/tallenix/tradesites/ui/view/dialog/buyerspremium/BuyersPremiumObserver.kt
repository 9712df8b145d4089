package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

/**
 * Receives the states of one buyer's premium request.
 */
abstract class BuyersPremiumObserver {
    abstract fun loading()

    abstract fun success(details: SharedBuyersPremiumDisplayDetails)

    abstract fun error()
}

/*
 * Click callback that takes a listing id and shows a buyer's premium dialog for it, priced in USD,
 * using a view model scoped to the list fragment.
 */
package com.tallenix.tradesites.ui.listings

import androidx.fragment.app.viewModels
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl

class BuyersPremiumClickHandler(
    private val fragment: ListFragment
) : Function1<Long, Unit> {
    override fun invoke(listingId: Long) {
        val viewModel: BuyersPremiumDialogViewModelImpl by fragment.viewModels { fragment.factory }
        // With no context the chain yields null, so nothing is styled or shown.
        fragment.context?.let { context ->
            BuyersPremiumDialog(context, listingId, "USD", viewModel)
        }.also { it?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white) }
            .also { it?.show() }
    }
}

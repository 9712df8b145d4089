package com.tallenix.tradesites.ui.details

import android.view.View
import androidx.fragment.app.createViewModelLazy
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl

/**
 * When clicked, presents the Buyer's Premium Dialog.
 *
 * @param detailsFragment       The DetailsFragment containing the widget that invoked and will display the Buyer's
 *                              Premium Dialog.
 */
internal class BuyersPremiumClickListener(val detailsFragment: DetailsFragment): View.OnClickListener {
    override fun onClick(view: View) {
        // Built lazily, so the view model is only created when the dialog below reads it. That
        // happens only if the fragment has a context.
        val viewModel by detailsFragment.createViewModelLazy(
                BuyersPremiumDialogViewModelImpl::class,
                ViewModelStoreProducer(ViewModelsFragmentProducer(detailsFragment)),
                BuyersPremiumViewModelFactory(this)
        )
        @Suppress("DEPRECATION")
        val dialog = detailsFragment.context?.let {
            BuyersPremiumDialog(
                    it,
                    detailsFragment.viewModel.listingId,
                    // TODO: Set up the model to supply this data.
                    "USD",
                    viewModel
            )
        }
        // The background is set before show() so the dialog first appears with rounded corners.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
        dialog?.show()

        detailsFragment.activity?.let {
            detailsFragment.appReviewService.performedDetailsPageAction(it)
        }
    }
}

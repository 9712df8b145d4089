package com.tallenix.tradesites.ui.details

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.PriceGroupAdapter

class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    private fun setPrice() {
        // A non-empty auction bid price replaces the regular price block entirely, so retail and
        // MSRP are never shown alongside a bid.
        if (viewModel.details.value?.resource?.data?.auctionInformation != null &&
            viewModel.details.value?.resource?.data?.auctionInformation!!.bidPriceString.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.price_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bid_price_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bid_price_value).text = viewModel.details.value?.resource?.data?.auctionInformation!!.bidPriceString
        } else {
            requireView().findViewById<LinearLayout>(R.id.price_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.bid_price_layout).visibility = View.GONE

            // The elvis operator binds tighter than "!=", so a null retail price is treated as an
            // empty one and hides the view.
            if (viewModel.details.value?.resource?.data?.retailPriceString ?: "" != "") {
            requireView().findViewById<TextView>(R.id.text_view_price).text =
                viewModel.details.value?.resource?.data?.retailPriceString
            } else {
                requireView().findViewById<TextView>(R.id.text_view_price ).visibility = View.GONE
            }

            val msrpPriceString = viewModel.details.value?.resource?.data?.msrpPriceString

            if (msrpPriceString.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility =
                    View.GONE
            } else {
                // Splitting on a single space gives the label first and the amount second. For
                // example, "MSRP $12,500" shows "MSRP" and a struck-through "$12,500". Any tokens
                // after the second are dropped, and a value with no space leaves the amount blank.
                val msrpPriceStringArray =
                    viewModel.details.value?.resource?.data?.msrpPriceString!!.split(" ")

                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).text =
                    if (msrpPriceStringArray.isNotEmpty()) msrpPriceStringArray[0] else ""


                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).text =
                    if (msrpPriceStringArray.size > 1) msrpPriceStringArray[1] else ""
                // OR-ing the flag adds the strike-through and keeps any paint flags already set.
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags =
                    requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    private fun setWholesalePrice() {
        // Wholesale needs both the showWholeSale flag and a non-empty price string. Either one
        // alone hides the layout.
        if (viewModel.details.value?.resource?.data != null && viewModel.details.value?.resource?.data!!.showWholeSale &&
            !viewModel.details.value?.resource?.data?.wholeSalePriceString.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.wholesale_price_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.wholesale_price_value).text =
                viewModel.details.value?.resource?.data?.wholeSalePriceString
        } else {
            requireView().findViewById<LinearLayout>(R.id.wholesale_price_layout).visibility =
                View.GONE
        }
    }

    private fun setPreAuctionTime() {
        // Visibility depends only on whether the preAuctionTime object exists. Its labels may
        // still be null, which leaves the text views empty.
        if (viewModel.details.value?.resource?.data?.preAuctionTime == null
        ) {
            requireView().findViewById<LinearLayout>(R.id.pre_at_layout).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.pre_at_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_pre_at_date).text =
                viewModel.details.value?.resource?.data?.preAuctionTime?.preAuctionTimeDateLabel
            requireView().findViewById<TextView>(R.id.tv_pre_at_price).text =
                viewModel.details.value?.resource?.data?.preAuctionTime?.preAuctionTimePriceLabel
        }
    }

    private fun setRentalLease() {
        var rentalLeaseUrl = ""

        // This branch must come before the rent-only and lease-only checks. When both apply, the
        // rental link is used and leaseUrlLink is ignored.
        if (viewModel.details.value?.resource?.data?.isForRent == true &&
            viewModel.details.value?.resource?.data?.isForLease == true
        ) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Rental & Lease Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
        } else if (viewModel.details.value?.resource?.data?.isForRent == true) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Rental Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
        } else if (viewModel.details.value?.resource?.data?.isForLease == true) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.rental_lease_text_view).text =
                "View Lease Prices"
            rentalLeaseUrl = viewModel.details.value?.resource?.data?.leaseUrlLink ?: ""
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility =
                View.GONE
            // Returning here leaves the click handling untouched while the wrapper is hidden.
            return
        }

        // With no link, the listener is cleared and the wrapper made non-clickable, so a handler
        // from an earlier binding cannot open a stale URL.
        if (rentalLeaseUrl.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable =
                true
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper)
                .setOnClickListener { openBrowser(rentalLeaseUrl) }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable =
                false
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper)
                .setOnClickListener(null)
        }
    }

    private fun setBuyNowButton() {
        val buyNowUrl = viewModel.details.value?.resource?.data?.buyNowURL ?: ""

        // A null buyNowURL is treated like an empty one and hides the button.
        if (buyNowUrl.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.button_buy_now).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.button_buy_now)
                .setOnClickListener { openBrowser(buyNowUrl) }
        }
    }

    private fun setPriceGroups() {
        // With null or empty price groups, the list gets no layout manager or adapter.
        if (!viewModel.details.value?.resource?.data?.priceGroups.isNullOrEmpty()) {
            // Vertical scrolling is turned off, so the price group list never scrolls by itself.
            val layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            requireView().findViewById<RecyclerView>(
                R.id.price_group_recycler_view
            ).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(
                R.id.price_group_recycler_view
            ).adapter =
                PriceGroupAdapter(
                    viewModel.details.value?.resource?.data?.priceGroups!!
                )
        }
    }

}

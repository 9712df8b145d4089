/*
 * Plain dialog listing a listing's buyer's premium tiers. On start it wires the list and the close
 * button, hands its observer to the view model and requests the details with the currency code
 * URL-encoded. The observer's callbacks show the progress bar while loading. On success they fill
 * the adapter and reveal the stacked note and the internet-bidder row when the data calls for
 * them. On error they swap the list for an error message.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import kotlinx.android.synthetic.main.dialog_buyers_premium.*
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class BuyersPremiumDialog(context: Context, private val listingId: Long, private val currencyCode: String, private var viewModel: BuyersPremiumDialogViewModel) : Dialog(context) {

    /**
     * Set in setupBuyersPremiumDialog, which runs before the request so that success can use it.
     */
    private lateinit var adapter : BuyersPremiumDialogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buyers_premium)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so each start builds a new adapter and sends a new request.
        setupBuyersPremiumDialog()
        getBuyersPremiumDisplayDetails(listingId, currencyCode)
    }

    private fun setupBuyersPremiumDialog() {
        adapter = BuyersPremiumDialogAdapter()
        with (rvPremiumValues) {
            layoutManager = LinearLayoutManager(this@BuyersPremiumDialog.context)
            adapter = this@BuyersPremiumDialog.adapter
        }
        llClose.setOnClickListener {
            dismiss()
        }
    }

    private fun getBuyersPremiumDisplayDetails(listingId: Long, currencyCode: String) {
        with (viewModel) {
            // The observer must be attached before the request is made, so that callbacks reach
            // this dialog.
            observer = this@BuyersPremiumDialog.observer
            // For example, "USD" stays "USD", while characters outside the URL-safe set become %XX
            // escapes.
            getBuyersPremiumDisplayDetails(listingId, encode(currencyCode))
        }
    }

    private fun encode(value: String) : String {
        try {
            return URLEncoder.encode(value, "UTF-8")
        } catch (e : UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Reached only when encoding fails, and then an empty code is sent.
        return ""
    }

    private val observer = object : BuyersPremiumObserver() {
        override fun loading() {
            pb.visibility = VISIBLE
        }

        override fun success(details: SharedBuyersPremiumDisplayDetails) {
            pb.visibility = GONE
            adapter.update(details)
            if (details.isStacked) {
                // Only shown here, never hidden again by this observer.
                this@BuyersPremiumDialog.tvStacked.visibility = VISIBLE
            }
            // The internet-bidder row needs a first range with a non-empty internet fee and a
            // non-empty fee cap.
            if (details.premiumRanges.isNotEmpty() && details.premiumRanges[0].internetOnlyFee.isNotEmpty() && details.internetFeeCap.isNotEmpty()) {
                rlInternetBidder.visibility = VISIBLE
                tvInternetBidderFeeValue.text = details.premiumRanges[0].internetOnlyFee
                tvInternetBidderCapValue.text = details.internetFeeCap
            }
        }

        override fun error() {
            pb.visibility = GONE
            // The list is hidden on error, so the error message takes its place.
            this@BuyersPremiumDialog.rvPremiumValues.visibility = GONE
            this@BuyersPremiumDialog.tvErrorMessage.visibility = VISIBLE
        }
    }
}

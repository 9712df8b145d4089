package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayRange

/**
 * View holder for Buyer's Premium information. The caller decides whether the internet fee and the additional fee
 * are displayed and supplies their cap values.
 */
class BuyersPremiumValueViewHolder constructor(
        itemView: View,
        private val displayInternetFee: Boolean,
        private val displayAdditionalFee: Boolean,
        private val internetFeeCap: String,
        private val additionalFeeCap: String
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The four main rows are set to VISIBLE or GONE on every bind, so a recycled holder never
     * keeps the previous range's visibility.
     */
    fun bind(displayRange: SharedBuyersPremiumDisplayRange) {
        // Display Winning Bid Range - this should always have a value however I am checking its value before displaying it.
        if(displayRange.winningBidRange.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rlWinningBid).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvWinningBidValue).text = displayRange.winningBidRange
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlWinningBid).visibility = View.GONE
        }

        // Display Buyers Premium Fee - this should always have a value however I am checking its value before displaying it.
        if(displayRange.buyersPremiumFee.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rlBuyersPremium).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvBuyersPremiumValue).text = displayRange.buyersPremiumFee
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlBuyersPremium).visibility = View.GONE
        }

        /*
         * Set the visibility and values for Internet Fee.
         * var displayInternetFee -> Determines whether to display any internetFee
         * IBF -> internetFee
         *
         */
        if(displayRange.internetOnlyFee.isNotEmpty() && displayInternetFee) {
            // Shown only when the range has an internet fee and the caller enabled it; an empty
            // string counts as no fee.
            itemView.findViewById<RelativeLayout>(R.id.rlIBF).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvIBFValue).text = displayRange.internetOnlyFee
            // Display the internet fee cap value if it has a value
            if(internetFeeCap.isNotEmpty()) {
                // The cap comes from the constructor, not the range, so every range bound by this
                // holder shows the same cap.
                itemView.findViewById<RelativeLayout>(R.id.rlIBFCap).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvIBFCapValue).text = internetFeeCap
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlIBFCap).visibility = View.GONE
            }

        } else {
            // Hide the internet fee row
            itemView.findViewById<RelativeLayout>(R.id.rlIBF).visibility = View.GONE
        }

        // Display the additional fee value
        if(displayRange.additionalFee.isNotEmpty() && displayAdditionalFee) {
            // Same rule as the internet fee: a non-empty value and the caller's flag are both
            // required.
            itemView.findViewById<RelativeLayout>(R.id.rlAdditionalFee).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvAdditionalFeeValue).text = displayRange.additionalFee

            // Display the additional fee cap value
            if(additionalFeeCap.isNotEmpty()) {
                // Like the internet fee cap, this is one holder-wide value shared by all ranges.
                itemView.findViewById<RelativeLayout>(R.id.rlAdditionalCap).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvAdditionalCapValue).text = additionalFeeCap
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlAdditionalCap).visibility = View.GONE
            }

        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlAdditionalFee).visibility = View.GONE
        }
    }
}

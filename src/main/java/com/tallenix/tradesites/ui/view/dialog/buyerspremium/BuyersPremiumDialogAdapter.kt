/*
 * RecyclerView adapter with one row per premium range. It holds nothing until update supplies the
 * details, and then reports one item per range. Each holder is built with the formatted internet
 * and additional fees and their caps from the whole details object. Each holder is then bound to
 * its own range.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.extensions.displayAdditionalFee
import com.tallenix.tradesites.data.extensions.displayInternetFee
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import com.tallenix.tradesites.ui.view.viewholder.BuyersPremiumValueViewHolder

class BuyersPremiumDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by onCreateViewHolder and onBindViewHolder, which RecyclerView only calls once
     * getItemCount is above zero, so this is set by then.
     */
    private lateinit var bpDetails : SharedBuyersPremiumDisplayDetails

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.buyers_premium_value_cell, parent, false)
        return BuyersPremiumValueViewHolder(
                view,
                bpDetails.displayInternetFee(),
                bpDetails.displayAdditionalFee(),
                bpDetails.internetFeeCap,
                bpDetails.additionalFeeCap
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BuyersPremiumValueViewHolder).bind(bpDetails.premiumRanges[position])
    }

    override fun getItemCount(): Int {
        // Returns zero before the first update; for example, details with 3 ranges give 3 rows.
        return if (::bpDetails.isInitialized) bpDetails.premiumRanges.size else 0
    }

    fun update(details: SharedBuyersPremiumDisplayDetails) {
        bpDetails = details
        // Redraws the whole list, since the new details may differ in any range.
        notifyDataSetChanged()
    }
}

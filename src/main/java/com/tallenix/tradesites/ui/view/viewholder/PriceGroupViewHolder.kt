/*
 * Shows the name of a price group, together with the name and price of its first price model only.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PriceGroup

class PriceGroupViewHolder (itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(priceGroup: PriceGroup) {
        itemView.findViewById<TextView>(R.id.price_group_name).text = priceGroup.name
        // priceModel must hold at least one entry. An empty model name hides its label.
        if(priceGroup.priceModel[0].name.isEmpty()){
            itemView.findViewById<TextView>(R.id.price_model_name).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.price_model_name).visibility = View.VISIBLE
            // A model named Retail is shown as "Retail:", followed by its price in the next view.
            itemView.findViewById<TextView>(R.id.price_model_name).text = priceGroup.priceModel[0].name + ":"
        }
        itemView.findViewById<TextView>(R.id.price_model_price).text = priceGroup.priceModel[0].price


    }
}

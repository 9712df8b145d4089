package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Binds one popular-brand tile; appName selects the per-app icon folder in the image path.
 */
class HomePopularViewHolder(itemView: View, private val appName: String) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(popularBrand: Brand, itemClickListener: HomeRecyclerViewListener) {
        // The path ends in "<modifiedName>.PNG", so the brand's modifiedName must match the icon
        // file name exactly.
        // The setting tradesites.api.base, when set, points at the replacement server, which stands in for the picture host.
        val imagePath = (System.getProperty("tradesites.api.base") ?: "http://media.cdn-host.example") + "/CDN/Images/Icons/Mobile/PopularBrands/$appName/" +
                "${popularBrand.modifiedName}.PNG"
        // LOW priority lets other Picasso requests load first.
        Picasso.get().load(imagePath).priority(Picasso.Priority.LOW).into(itemView.findViewById<ImageView>(R.id.image_view_popular), object : Callback {
            override fun onSuccess() {
            }

            override fun onError(e: Exception) {
            }
        })
        itemView.setOnClickListener { itemClickListener.onPopularBrandSelected(popularBrand.name) }
    }

}

package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.HostProviderImpl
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
        // When the setting tradesites.api.base is set, the replacement server stands in for the picture host.
        val imagePath = (HostProviderImpl.apiBase() ?: "http://media.cdn-host.example") + "/CDN/Images/Icons/Mobile/PopularBrands/$appName/" +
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

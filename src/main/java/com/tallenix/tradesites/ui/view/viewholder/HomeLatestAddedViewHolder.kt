/*
 * Shows one listing as a cell with a photo and a tap target. bind clears any image a recycled cell
 * still holds and restores the layout's original scale type. It then loads the listing's first
 * picture with Picasso at low priority, and on failure shows the missing-photo drawable scaled
 * CENTER_INSIDE. A tap reports the listing's ID, display group and header to the home listener.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HomeLatestAddedViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read once from the inflated layout, so each bind can undo the CENTER_INSIDE that onError may
     * have set for an earlier listing in this recycled cell.
     */
    private val defaultScaleType = itemView.findViewById<ImageView>(R.id.image_view_latest).scaleType

    fun bind(latest: ListingModel, itemClickListener: HomeRecyclerViewListener) {
        val imageView = itemView.findViewById<ImageView>(R.id.image_view_latest)
        // Clearing both the resource and the bitmap keeps the previous listing's photo from
        // showing while the new load is pending.
        imageView.setImageResource(0)
        imageView.setImageBitmap(null)
        imageView.scaleType = defaultScaleType

        // Only the first picture is shown; an empty list passes null to Picasso instead of a URL.
        val url = if(latest.pictureUrlList.isNotEmpty()) {
            latest.pictureUrlList[0]
        } else {
            null
        }
        Picasso.get()
                .load(url)
                .error(R.drawable.missing_photo)
                .priority(Picasso.Priority.LOW)
                .into(itemView.findViewById<ImageView>(R.id.image_view_latest), object : Callback {
                    override fun onSuccess() {
                        // Do nothing
                    }

                    // The fallback drawable is set again here and scaled CENTER_INSIDE, so it fits
                    // inside the view without being enlarged.
                    override fun onError(e: Exception) {
                        itemView.findViewById<ImageView>(R.id.image_view_latest).setImageResource(R.drawable.missing_photo)
                        itemView.findViewById<ImageView>(R.id.image_view_latest).scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                })

        itemView.setOnClickListener {
            itemClickListener.onLatestAddedSelected(latest.listingID, latest.displayGroup, latest.listingHeader)
        }
    }
}

/*
 * Picasso callback for a PartDetailsFragment's main photo. When the load succeeds it hides the
 * loading spinner and makes both the photo and the gallery button open the image gallery. When the
 * load fails it hides the spinner and shows a placeholder centered inside the photo view. In that
 * case no gallery click handlers are set.
 */
package com.tallenix.tradesites.ui.parts.details

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.tallenix.tradesites.R
import com.squareup.picasso.Callback

class PartDetailsImageCallback(private val fragment: PartDetailsFragment) : Callback {
    override fun onSuccess() {
        // isVisible is true only while the fragment is added, not hidden and has an attached view,
        // so the view!! calls below cannot meet a null view.
        if (fragment.isVisible) {
            fragment.view!!.findViewById<ProgressBar>(R.id.image_loading).visibility = View.GONE
            fragment.view!!.findViewById<ImageView>(R.id.image_main_photo)
                .setOnClickListener { fragment.openImageGallery() }
            fragment.view!!.findViewById<RelativeLayout>(R.id.button_image_gallery)
                .setOnClickListener { fragment.openImageGallery() }
        }
    }

    override fun onError(e: Exception) {
        if (fragment.isVisible) {
            fragment.view!!.findViewById<ProgressBar>(R.id.image_loading).visibility = View.GONE
            fragment.view!!.findViewById<ImageView>(R.id.image_main_photo)
                .setImageResource(R.drawable.missing_photo)
            fragment.view!!.findViewById<ImageView>(R.id.image_main_photo)
                .scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}

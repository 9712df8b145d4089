/*
 * Picasso callback that finishes the main photo load on the details screen: on success it hides
 * the spinner and makes the photo and gallery button open the image gallery; on failure it hides
 * the spinner and shows a centered missing-photo image.
 */
package com.tallenix.tradesites.ui.details

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.tallenix.tradesites.R
import com.squareup.picasso.Callback

class ImageLoadCallback(private val detailsFragment: DetailsFragment): Callback {
    override fun onSuccess() {
        // The isVisible check skips the update when the fragment is no longer shown, so
        // requireView() is not reached once the view is gone.
        if (detailsFragment.isVisible) {
            detailsFragment.requireView().findViewById<ProgressBar>(R.id.image_loading).visibility = View.GONE
            with (detailsFragment.requireView().findViewById<ImageView>(R.id.image_main_photo)) {
                setOnClickListener { detailsFragment.openImageGallery() }
            }
            with (detailsFragment.requireView().findViewById<RelativeLayout>(R.id.button_image_gallery)) {
                setOnClickListener { detailsFragment.openImageGallery() }
            }
        }
    }

    override fun onError(e: Exception?) {
        if (detailsFragment.isVisible) {
            detailsFragment.requireView().findViewById<ProgressBar>(R.id.image_loading).visibility = View.GONE
            detailsFragment.requireView().findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
            detailsFragment.requireView().findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}

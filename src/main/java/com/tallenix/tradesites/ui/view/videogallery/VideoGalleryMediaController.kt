/*
 * A MediaController that also shows and hides a wrapper layout inside the attached view, so the
 * wrapper's visibility follows the controller's, with a fixed 5000 ms show timeout.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import com.tallenix.tradesites.R

class VideoGalleryMediaController(
    context: Context,
    val attachedView: View
) : MediaController(context) {

    private val mediaControllerWrapper: FrameLayout = attachedView.findViewById(R.id.media_control_wrapper)

    override fun show() {
        mediaControllerWrapper.visibility = View.VISIBLE
        super.show(5000)
    }

    override fun hide() {
        super.hide()
        mediaControllerWrapper.visibility = View.INVISIBLE
    }

    fun detach() {
    }
}

/*
 * Shows a full-screen, swipeable photo gallery for the URLs in imageUrls, with a loading spinner,
 * a "current/total" counter and a close button. Callers set imageUrls and pictureCount before the
 * dialog is created. Both values go into the saved state and come back from it when the dialog is
 * rebuilt. onCreateDialog builds the platform dialog first, then setupDialog wires up the pager,
 * the adapter's listener and the counter, so setupDialog depends on imageGalleryDialog already
 * being assigned.
 */
package com.tallenix.tradesites.ui.view.imagegallery

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.MediaGalleryListener

class ImageGalleryDialog : DialogFragment() {

    private lateinit var imageGalleryDialog: Dialog

    var imageUrls : List<String> = emptyList()

    /**
     * This value is used only as the total in the counter text and is not derived from imageUrls.
     */
    var pictureCount = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // A gallery that Android rebuilds itself (after a rotation, say) takes its pictures from
        // the state saved below.
        savedInstanceState?.let {
            imageUrls = it.getStringArrayList("imageUrls").orEmpty()
            pictureCount = it.getInt("pictureCount")
        }
        imageGalleryDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()
        return imageGalleryDialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A Bundle stores string lists only as an ArrayList, so the list is copied into one.
        outState.putStringArrayList("imageUrls", ArrayList(imageUrls))
        outState.putInt("pictureCount", pictureCount)
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

    private fun setupDialog() {
        // Window features have to be requested before setContentView adds content.
        imageGalleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        imageGalleryDialog.setContentView(R.layout.media_gallery)
        imageGalleryDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val adapter = ImageGalleryAdapter(requireContext(), imageUrls)
        adapter.imageGalleryListener = object : MediaGalleryListener {
            override fun removeLoading() {
                // All pages share this one spinner, so whichever page finishes loading hides it.
                imageGalleryDialog.findViewById<ProgressBar>(R.id.image_loading).visibility = View.INVISIBLE
            }

            override fun openDialog(dialog: DialogFragment) {
                activity?.supportFragmentManager?.let { dialog.show(it, "Custom Bottom Sheet") }
            }
        }
        imageGalleryDialog.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        imageGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    val pager = imageGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
                    // position is the page at the left edge of the current scroll. If that page's
                    // image has not arrived yet and it has no drawable, the spinner is shown
                    // again; otherwise it is hidden.
                    val currentDrawable = (pager.adapter as ImageGalleryAdapter).getView(position).drawable

                    if (currentDrawable == null) {
                        imageGalleryDialog.findViewById<ProgressBar>(R.id.image_loading).visibility = View.VISIBLE
                    } else {
                        imageGalleryDialog.findViewById<ProgressBar>(R.id.image_loading).visibility = View.INVISIBLE
                    }
                }

                override fun onPageSelected(position: Int) {
                    // position is zero-based, so selecting position 2 with pictureCount 5 shows
                    // "3/5".
                    imageGalleryDialog.findViewById<TextView>(R.id.image_count).text = (position + 1).toString().plus("/").plus(pictureCount)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        // This sets the text for the first page, because onPageSelected does not fire for the page
        // shown at the start.
        imageGalleryDialog.findViewById<TextView>(R.id.image_count).text = (1).toString().plus("/").plus(pictureCount)
        imageGalleryDialog.findViewById<TextView>(R.id.gallery_close).setOnClickListener {
            dismiss()
        }
    }
}

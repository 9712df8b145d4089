/*
 * A full-screen dialog that pages through a list of videos with a ViewPager backed by
 * VideoGalleryAdapter. The caller sets videos and videoCount before showing it, and both are saved
 * to and restored from the instance Bundle. A page-change listener toggles the loading indicator,
 * passes the current page's view to the adapter and updates the "n/total" counter. Dismissal goes
 * through the adapter's finish, which is handed the real dismiss as a callback.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.VideoModel
import com.tallenix.tradesites.ui.view.MediaGalleryListener
import kotlinx.android.synthetic.main.media_gallery.*

class VideoGalleryDialog : DialogFragment() {

    private lateinit var videoGalleryDialog: Dialog
    var videoCount = 0
    var videos: List<VideoModel> = listOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // A gallery that Android rebuilds itself (after a rotation, say) takes its videos from the
        // state saved below.
        savedInstanceState?.let {
            @Suppress("UNCHECKED_CAST")
            videos = (it.getSerializable("videos") as? List<VideoModel>).orEmpty()
            videoCount = it.getInt("videoCount")
        }
        // The dialog must exist before setupDialog, which reads this lateinit field throughout.
        videoGalleryDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()

        return videoGalleryDialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Wrapped in ArrayList because putSerializable needs a Serializable object and the List
        // interface does not promise one.
        outState.putSerializable("videos", ArrayList(videos))
        outState.putInt("videoCount", videoCount)
    }

    private fun setupDialog() {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        videoGalleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        videoGalleryDialog.setContentView(R.layout.media_gallery)
        videoGalleryDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val videoGalleryAdapter = VideoGalleryAdapter(requireContext(), videos)

        videoGalleryAdapter.videoGalleryListener = object : MediaGalleryListener {
            override fun removeLoading() {
                videoGalleryDialog.image_loading.visibility = View.INVISIBLE
            }

            override fun openDialog(dialog: DialogFragment) {
                activity?.supportFragmentManager?.let {
                    dialog.show(
                        it,
                        "Custom Bottom Sheet"
                    )
                }
            }
        }

        videoGalleryDialog.view_pager.adapter = videoGalleryAdapter

        videoGalleryDialog.view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Change listener not needed here but Interface requires it in order to work
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A null view for this position means the page is not ready yet, so the loading
                // indicator is shown.
                val view = (videoGalleryDialog.view_pager.adapter as VideoGalleryAdapter).getView(position)

                // find image loading
                if (view == null) {
                    videoGalleryDialog.image_loading.visibility = View.VISIBLE
                } else {
                    videoGalleryDialog.image_loading.visibility = View.INVISIBLE
                }
                (videoGalleryDialog.view_pager.adapter as VideoGalleryAdapter).galleryScrolled(view)
            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so position 2 with videoCount 5 shows "3/5"; the total
                // comes from videoCount, not the list size.
                videoGalleryDialog.image_count.text = "${position + 1}/$videoCount"
            }
        })

        // Setup Count
        videoGalleryDialog.image_count.text = "1/$videoCount"

        // close gallery button
        videoGalleryDialog.gallery_close.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // let the adapter finish its videos before the dialog is actually dismissed
        val dismissOnCompletion = { super.onDismiss(dialog) }
        // Relies on onCreateDialog having run, since the dialog field is lateinit.
        val adapter = videoGalleryDialog.view_pager.adapter as VideoGalleryAdapter
        // super.onDismiss runs only when the adapter invokes this lambda, so the fragment stays
        // undismissed until then.
        adapter.finish(dismissOnCompletion)
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

}

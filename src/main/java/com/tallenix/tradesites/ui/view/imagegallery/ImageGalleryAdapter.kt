/*
 * Builds the pages of a ViewPager gallery, one zoomable TouchImageView per URL, loaded by Picasso
 * at high priority. Each page's view is also its pager key, and it is recorded by position so that
 * getView can return it to the pager's page listener. Load results reach imageGalleryListener,
 * which has to be set before any load completes because both callbacks call it.
 */
package com.tallenix.tradesites.ui.view.imagegallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.ortiz.touchview.TouchImageView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.MediaGalleryListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageGalleryAdapter (private val context: Context, private val imageUrls: List<String>): PagerAdapter() {

    /**
     * Entries are not removed in destroyItem, so getView still returns a page's last view after
     * that page leaves the pager.
     */
    private var images: MutableList<ImageView> = mutableListOf()

    lateinit var imageGalleryListener: MediaGalleryListener

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ortizView = TouchImageView(context)
        Picasso.get().load(imageUrls[position])
            .priority(Picasso.Priority.HIGH)
            .into(ortizView, object : Callback {
                override fun onSuccess() {
                    imageGalleryListener.removeLoading()
                }

                override fun onError(e: Exception) {
                    imageGalleryListener.removeLoading()
                    ortizView.setImageResource(R.drawable.missing_photo)
                    ortizView.scaleType = ImageView.ScaleType.CENTER_CROP

                }
            })
        container.addView(ortizView)
        // Views are kept by page position, and getView reads this list by index.
        while (images.size <= position) images.add(ortizView)
        // Example: with views at 0 and 1, creating page 3 first pads indices 2 and 3 with this
        // view, and index 2 is overwritten once page 2 is made.
        images[position] = ortizView
        return ortizView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun getView(position: Int) : ImageView {
        return images[position]
    }
}

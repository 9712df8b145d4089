/*
 * Pages through videos, each shown as a Picasso-loaded thumbnail with a play button that reveals a
 * VideoView streaming the video's URL. Every page gets its own VideoGalleryMediaController, kept
 * so finish can detach them all and galleryScrolled can pause a page and hide its controls.
 * Created pages are recorded with their positions so getView can return the newest page for a
 * position. videoGalleryListener must be set before any thumbnail load completes.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.VideoModel
import com.tallenix.tradesites.ui.view.MediaGalleryListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

class VideoGalleryAdapter(private val context: Context, private val videos: List<VideoModel>) : PagerAdapter() {
    /**
     * Every inflated page in creation order, index-aligned with videoPositions.
     */
    private val videoes: MutableList<View>
    /**
     * Never pruned, so finish also detaches controllers of destroyed pages.
     */
    private val mediaControllers: MutableList<VideoGalleryMediaController>
    private val videoPositions: MutableList<Int> = ArrayList()
    private var layoutInflater: LayoutInflater
    /**
     * Unset access from a Picasso callback throws UninitializedPropertyAccessException.
     */
    lateinit var videoGalleryListener: MediaGalleryListener

    init {
        videoes = ArrayList()
        mediaControllers = ArrayList()
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Indexing the filtered list throws if no recorded controller is attached to view.
     */
    fun galleryScrolled(view: View) {
        val videoView = view.findViewById<VideoView>(R.id.video_player)
        videoView.pause()
        val mediaController =
            mediaControllers.filter { it.attachedView == view }[0]
        mediaController.hide()
    }

    /**
     * Detaches controllers before invoking the callback, so dismissal follows teardown.
     */
    fun finish(dismissOnCompletion:() -> Unit) {
        for (mediaController in mediaControllers) {
            mediaController.detach()
        }
        dismissOnCompletion()
    }

    override fun getCount(): Int {
        return videos.size
    }

    /**
     * Each page is keyed by its own root view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.video_thumbnail_layout, container, false)
        val videoPlayer = view.findViewById<VideoView>(R.id.video_player)
        val thumbnail = view.findViewById<ImageView>(R.id.thumbnail)
        val playButton = view.findViewById<ImageView>(R.id.play_button)
        val activityIndicator = view.findViewById<ProgressBar>(tallenix.machinery.app.R.id.activity_indicator)
        val videoPlaceHolder = view.findViewById<FrameLayout>(R.id.video_place_holder)
        val video = videos[position]
        // Both outcomes clear the listener's loading state; only success reveals the play button
        // and hides the spinner.
        Picasso.get().load(video.imageUrl).fit().centerInside()
            .into(thumbnail, object : Callback {
                override fun onSuccess() {
                    videoGalleryListener.removeLoading()
                    playButton.visibility = View.VISIBLE
                    activityIndicator.visibility = View.GONE
                }

                override fun onError(e: Exception) {
                    videoGalleryListener.removeLoading()
                    thumbnail.setImageResource(R.drawable.missing_photo)
                    thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP

                }
            })

        val mediaController = VideoGalleryMediaController(context, view)
        mediaControllers.add(mediaController)
        // The URL is read at tap time; the spinner shows until buffering ends or rendering starts.
        playButton.setOnClickListener {
            thumbnail.visibility = View.GONE
            playButton.visibility = View.GONE
            activityIndicator.visibility = View.VISIBLE
            videoPlayer.visibility = View.VISIBLE
            videoPlayer.setVideoPath(videos[position].videoUrl)
            videoPlayer.start()
        }
        // Returning false marks the info event as not handled.
        videoPlayer.setOnInfoListener { mediaPlayer, what, extra ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> activityIndicator.visibility = View.VISIBLE
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> activityIndicator.visibility = View.GONE
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> activityIndicator.visibility = View.GONE
            }
            false
        }
        // Any touch reveals the control wrapper; returning false lets the VideoView still handle
        // the touch.
        videoPlayer.setOnTouchListener { _, _ ->
            val mediaControlWrapper = view.findViewById<FrameLayout>(R.id.media_control_wrapper)
            mediaControlWrapper.visibility = View.VISIBLE
            false
        }
        // Once prepared, the controller is anchored to the player, then moved from its current
        // parent into the page's wrapper so the controls render inside the page.
        videoPlayer.setOnPreparedListener {
            videoPlaceHolder.visibility = View.GONE
            videoPlayer.setMediaController(mediaController)
            mediaController.setAnchorView(videoPlayer)
            (mediaController.parent as ViewGroup).removeView(mediaController)
            val mediaControlWrapper = view.findViewById<FrameLayout>(R.id.media_control_wrapper)
            mediaControlWrapper.addView(mediaController)
        }
        container.addView(view)
        // This list grows with every instantiateItem call and is never pruned, so getView looks up
        // the latest view recorded for the pager position.
        videoes.add(view)
        videoPositions.add(position)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object`as View)
    }

    /**
     * Example: if position 2 was created, destroyed and created again, videoPositions holds 2
     * twice and lastIndexOf picks the newer view; an uncreated position yields -1 and throws.
     */
    fun getView(position: Int): View {
        return videoes[videoPositions.lastIndexOf(position)]
    }
}

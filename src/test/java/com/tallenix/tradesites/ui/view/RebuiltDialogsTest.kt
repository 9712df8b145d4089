/*
 * Checks what survives when Android recreates the activity holding a dialog. A bare
 * AppCompatActivity with the app theme hosts each dialog. The local rebuilt helper shows a dialog
 * through the host's fragment manager, recreates the activity and returns the fragments the new
 * instance restored. The three pickers, which take listeners or delegates in setAndShow, are
 * expected to be gone after recreation. The image and video galleries come back with their URLs
 * and a first-item counter.
 */
package com.tallenix.tradesites.ui.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tallenix.tradesites.AppTest
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.VideoModel
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FilterOptionSelectionDelegate
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.VideoChatOptionListener
import com.tallenix.tradesites.ui.view.dialog.sortby.SortByDialog
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.tallenix.tradesites.ui.view.videogallery.VideoGalleryDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.lang.reflect.Proxy

/** A plain host for the dialogs: the app's own activity can't be rebuilt under this build's navigation library (README). */
class DialogHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the dialogs' views inflate against it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

class RebuiltDialogsTest : AppTest() {

    @Test
    fun dialogsThatAndroidRebuildsCloseOrKeepWhatTheyShow() {
        // setup() drives the host through create, start and resume, so dialogs can be shown
        // straight away.
        val host = Robolectric.buildActivity(DialogHost::class.java).setup()
        // shows a dialog, lets Android rebuild the activity (a rotation, say) and returns what it restored
        fun rebuilt(show: (FragmentManager) -> Unit): List<Fragment> {
            show(host.get().supportFragmentManager)
            idle()
            host.recreate()
            idle()
            // host.get() now returns the recreated activity, so these are the fragments restored
            // into it.
            return host.get().supportFragmentManager.fragments
        }
        // a picker's listener can't be saved, so the picker closes
        assertEquals(emptyList<Fragment>(), rebuilt {
            SelectionDialog().setAndShow(listOf("Skype"), object : VideoChatOptionListener { override fun setVideoChatOption(value: String) {} }, "Skype", it)
        })
        assertEquals(emptyList<Fragment>(), rebuilt {
            SettingOptionsDialog().setAndShow(Setting(), object : SettingDialogListener {
                override fun setSetting(setting: Setting, settingOption: SettingOption) {}
                override fun clear(setting: Setting) {}
            }, it)
        })
        // A dynamic proxy satisfies the delegate interface and answers null to every call; the
        // test only needs an instance.
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FilterOptionSelectionDelegate::class.java)) { _, _, _ -> null }
        assertEquals(emptyList<Fragment>(), rebuilt { SortByDialog().setAndShow(1, listOf("Best Match" to 1), delegate as FilterOptionSelectionDelegate, it) })

        // a gallery keeps what it shows
        val pictures = listOf("a", "b").map { server.baseUrl() + "/CDN/Images/$it.png" }
        val gallery = rebuilt { ImageGalleryDialog().apply { imageUrls = pictures; pictureCount = 2 }.show(it, "gallery") }.single() as ImageGalleryDialog
        assertEquals(pictures, gallery.imageUrls)
        // The counter reads position over total: 1/2 for the first of two images.
        assertEquals("1/2", gallery.dialog!!.findViewById<TextView>(R.id.image_count).text.toString())
        // Dismissed so it is not restored by the next rebuild, which lets single() find only the
        // video gallery.
        gallery.dismiss()
        val video = VideoModel().apply { videoUrl = "http://videos.example/1"; imageUrl = pictures[0] }
        val videos = rebuilt { VideoGalleryDialog().apply { videos = listOf(video); videoCount = 1 }.show(it, "videos") }.single() as VideoGalleryDialog
        assertEquals(video.videoUrl, videos.videos.single().videoUrl)
        assertEquals("1/1", videos.dialog!!.findViewById<TextView>(R.id.image_count).text.toString())
    }
}

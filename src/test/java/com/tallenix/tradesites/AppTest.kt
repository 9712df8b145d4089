package com.tallenix.tradesites

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubhost.AndroidKeyStoreStandIn
import stubserver.StubServer

/**
 * Base of the tests that run the app as Android starts it (TradeSitesApplication, then the launcher MainActivity),
 * each against a fresh replacement API server on 127.0.0.1 that the setting tradesites.api.base points at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    lateinit var server: StubServer
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("tradesites.api.base", server.baseUrl())
        AndroidKeyStoreStandIn.register()
        // Android creates the manifest's content providers before the first activity; Robolectric leaves it to us
        Robolectric.setupContentProvider(PicassoProvider::class.java, "tallenix.machinery.app.com.squareup.picasso")
    }

    @After
    fun stopServer() {
        // finished as Android would, so no screen of this test hears the next test's broadcasts
        launched.forEach { it.close() }
        server.stop()
        System.clearProperty("tradesites.api.base")
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { launched += it }.setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user leaves for another app (a browser, say) and comes back: Android stops the activity, then starts it again. */
    fun leaveAndReturn(activity: MainActivity) {
        launched.single { it.get() === activity }.pause().stop().restart().start().resume()
        idle()
    }

    /** Runs the main looper until [done] holds: the app's requests answer on background threads. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}

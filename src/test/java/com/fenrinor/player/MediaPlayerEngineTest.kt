/*
 * Drives MediaPlayerEngine against Robolectric's ShadowMediaPlayer under a plain Application. It
 * covers a start issued before preparation, listener removal, audio focus, positions saved per
 * path, and the HTTP caching proxy. Nothing progresses until the main looper is idled, because
 * idling is what lets the shadow finish preparing and move its playback position.
 */
package com.fenrinor.player

import android.app.Application
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.utils.PalyerUtil
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

// the engine alone: a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPlayerEngineTest {
    private val context = RuntimeEnvironment.getApplication()
    private val url = "http://127.0.0.1:1/a.mp4"
    /**
     * The create listener reassigns this each time a MediaPlayer is created, so it holds the
     * newest one.
     */
    private lateinit var shadow: ShadowMediaPlayer

    @Before
    fun setUp() {
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so preparation
        // completes on the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        ShadowMediaPlayer.setCreateListener { _, created -> shadow = created }
    }

    /**
     * Advances the looper clock by ms and runs whatever falls due; 0 runs only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun playing() = MediaPlayerEngine(context).apply {
        setUp(Uri.parse(url))
        prepare()
        start()
        idle()
    }

    @Test
    fun startBeforePreparationPlaysOnceReady_listenersUntilRemoved() {
        val engine = MediaPlayerEngine(context)
        val states = ArrayList<Int>()
        val listener = object : PlayerStatusListener {
            override fun onPlayStateChanged(state: Int) { states.add(state) }
            override fun onPlayerEvent(event: Int) {}
        }
        engine.setStatusListener(listener, true)
        engine.setUp(Uri.parse(url))
        engine.prepare()
        engine.start()
        // The start is only recorded here, and the engine reports loading until an idle lets
        // preparation finish.
        assertTrue(engine.isLoading)
        idle()
        // Across setUp, prepare, start and the idle, the listener must see exactly these codes in
        // order.
        assertEquals(listOf(0, 2, 6, 4), states)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
        // Passing false removes the listener, so the pause still reaches the player but adds
        // nothing to states.
        engine.setStatusListener(listener, false)
        engine.pause()
        assertEquals(4, states.last())
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.state)
    }

    @Test
    fun transientFocusLossPausesAPlayingEngine_gainResumesIt() {
        val engine = playing()
        // Starting playback requested audio focus, and the test calls that request's listener
        // directly.
        val focus = shadowOf(context.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        // Transient loss is checked without idling, so the pause must happen synchronously.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertTrue(engine.isPaused)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle()
        assertTrue(engine.isPlaying)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
    }

    @Test
    fun positionSavedPerPathOnRelease_readBackOnPrepare_stopSavesZero() {
        val path = Uri.parse(url).path
        val engine = playing()
        // 3000 ms of looper time moves playback to 3000, which release must store under the uri
        // path.
        idle(3000)
        engine.release()
        assertEquals(3000, PalyerUtil.getPlayPosition(context, path))

        val next = MediaPlayerEngine(context)
        next.setUp(Uri.parse(url))
        next.prepare()
        idle()
        assertEquals(3000L, next.currentPosition)
        next.stop()
        assertEquals(0, PalyerUtil.getPlayPosition(context, path))
    }

    @Test
    fun httpSourceOpensTheProxyUrlWhenEnabled_theProxyCachesTheFile() {
        val bytes = ByteArray(5000) { it.toByte() }
        val origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        origin.createContext("/") { it.sendResponseHeaders(200, bytes.size.toLong()); it.responseBody.use { out -> out.write(bytes) } }
        origin.start()
        val source = "http://127.0.0.1:${origin.address.port}/v.mp4"
        val proxyUrl = HttpProxyCacheManager.getInstance().getProxy(context).getProxyUrl(source)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(proxyUrl), ShadowMediaPlayer.MediaInfo(60000, 0))

        val engine = MediaPlayerEngine(context)
        // With the proxy enabled the player opens the proxy url, while engine.uri still reports
        // the source.
        engine.applyConfig(PlayerConfig(true))
        engine.setUp(Uri.parse(source))
        assertEquals(DataSource.toDataSource(proxyUrl), shadow.dataSource)
        assertEquals(Uri.parse(source), engine.uri)
        // With the default PlayerConfig the same engine opens the url directly again.
        engine.applyConfig(PlayerConfig())
        engine.setUp(Uri.parse(url))
        assertEquals(DataSource.toDataSource(url), shadow.dataSource)

        // The second read comes after the origin has stopped, so it can only succeed from the
        // proxy's cache of the first.
        assertArrayEquals(bytes, URL(proxyUrl).readBytes())
        origin.stop(0)
        assertArrayEquals(bytes, URL(proxyUrl).readBytes())
    }
}

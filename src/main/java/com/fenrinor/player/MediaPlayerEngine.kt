/*
 * Drives one platform MediaPlayer and mirrors its callbacks into the state shared with
 * AbsPlayerEngine, reporting each change and each info or error code through statusDispatcher. The
 * prepared flag, not the state, decides whether start, pause and stop reach the player, so calls
 * made before preparing only change state.
 */
package com.fenrinor.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface

/**
 * Engine over the platform MediaPlayer. Playing is state 4. start before the source is prepared
 * moves to loading (6) and playback begins once it is; a prepared source seeks to the position
 * saved for its path. stop and release save the position while the player still knows it.
 */
class MediaPlayerEngine(context: Context) : AbsPlayerEngine(context) {

    private val player = MediaPlayer()
    /**
     * Set only by the prepared callback; cleared by openSource, stop and errors.
     */
    private var prepared = false
    private var sizeListener: OnVideoSizeChangedListener? = null
    /**
     * Latest buffering percentage, 0 to 100; openSource leaves it as it was until the next update.
     */
    private var buffered = 0

    init {
        player.setOnPreparedListener {
            prepared = true
            // Only a positive saved position is sought, so 0 leaves the source at its start.
            getSavedPosition().let { if (it > 0) player.seekTo(it) }
            // A start waiting in state 6 is carried out now; a source paused while loading stays
            // prepared but idle.
            when (state) {
                6 -> start()
                STATE_PREPARING -> changeState(STATE_PREPARED)
            }
        }
        player.setOnCompletionListener { changeState(7) }
        player.setOnErrorListener { _, what, _ ->
            prepared = false
            changeState(10)
            statusDispatcher.onPlayerEvent(what)
            // True marks the error handled, so MediaPlayer does not call the completion listener
            // as well.
            true
        }
        player.setOnBufferingUpdateListener { _, percent -> buffered = percent }
        player.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && isPlaying) {
                changeState(8)
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && isBuffering) {
                changeState(4)
            }
            statusDispatcher.onPlayerEvent(what)
            false
        }
        player.setOnVideoSizeChangedListener { _, width, height ->
            sizeListener?.onVideoSizeChanged(this, width, height)
        }
    }

    private fun changeState(newState: Int) {
        state = newState
        statusDispatcher.onPlayStateChanged(newState)
    }

    override fun onConfigApplied() {
        // the only setting, the proxy switch, is read by setUp
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun openSource(uri: Uri, headers: Map<String, String>?, looping: Boolean) {
        prepared = false
        // reset brings the player back to idle, where setDataSource is allowed for the next
        // source.
        player.reset()
        player.setDataSource(context, uri, headers)
        player.isLooping = looping
        changeState(0)
    }

    override fun setVideoSizeListener(listener: OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    override val isPlaying: Boolean
        get() = state == 4

    override val currentPosition: Long
        get() = player.currentPosition.toLong()

    override val bufferPercentage: Int
        get() = buffered

    override val duration: Long
        get() = player.duration.toLong()

    override fun prepare() {
        player.prepareAsync()
        changeState(STATE_PREPARING)
    }

    override fun start() {
        if (!prepared) {
            // a paused or preparing source plays once prepared
            if (isPreparing || isPaused) changeState(6)
            return
        }
        requestFocus()
        player.start()
        changeState(4)
    }

    override fun pause() {
        if (isPlaying || isLoading) {
            // An unprepared player isn't touched; state 3 then keeps the prepared callback from
            // starting it.
            if (prepared) player.pause()
            changeState(3)
        }
    }

    override fun stop() {
        // MediaPlayer.stop is only made on a prepared player, and it then needs preparing again.
        if (prepared) player.stop()
        prepared = false
        changeState(9)
        savePosition()
    }

    override fun seekTo(pos: Int) {
        player.seekTo(pos)
    }

    override fun release() {
        super.release()
        player.release()
    }
}

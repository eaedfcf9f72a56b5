/*
 * Fills a frame with a TextureView whose surface feeds the engine, refitting it to the video's
 * aspect ratio on each size report. Playback runs through setUp, then startPlay; pause and resume
 * are also reached from lifecycle events.
 */
package com.fenrinor.player.video

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.MediaPlayerEngine
import com.fenrinor.player.PlayerStatusListener

/**
 * One video surface over a MediaPlayerEngine, moved between row controllers by bindController.
 * Follows its host's lifecycle: paused on ON_PAUSE, resumed on ON_RESUME, released on ON_DESTROY.
 */
class LifecycleVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), LifecycleObserver {

    /**
     * Made once with the view; once ON_DESTROY releases it, nothing recreates it.
     */
    private val engine = MediaPlayerEngine(context)
    private val textureView = TextureView(context)

    val isPlaying: Boolean
        get() = engine.isPlaying
    val isPaused: Boolean
        get() = engine.isPaused

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // A new Surface wraps each texture as it becomes available, such as after
                // reattaching to a window.
                engine.setSurface(Surface(surface))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // the picture keeps its aspect ratio, fitted into this view
        engine.setVideoSizeListener(object : AbsPlayerEngine.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(engine: AbsPlayerEngine, width: Int, height: Int) {
                // A 0 dimension would make the scale infinite, so such reports are skipped.
                if (width == 0 || height == 0) return
                // The smaller ratio fits the picture inside: a 1920×1080 video in a 1080×1920 view
                // gives min(0.5625, 1.78) = 0.5625, so 1080×607. The frame's current size is used,
                // so one not yet laid out gives 0×0.
                val scale = Math.min(getWidth() / width.toFloat(), getHeight() / height.toFloat())
                textureView.layoutParams = LayoutParams((width * scale).toInt(), (height * scale).toInt(), Gravity.CENTER)
            }

            override fun onVideoScaleChanged(scale: Float) {}
        })
    }

    fun setUp(uri: Uri, headers: Map<String, String>?, looping: Boolean) {
        engine.setUp(uri, headers, looping)
    }

    fun startPlay() {
        engine.prepare()
        // start right after prepare finds the source unprepared, so playback begins from the
        // prepared callback.
        engine.start()
    }

    fun pause() {
        engine.pause()
    }

    fun resume() {
        // Only an engine reporting isPaused is started, so ON_RESUME leaves other states alone.
        if (engine.isPaused) engine.start()
    }

    fun setStatusListener(listener: PlayerStatusListener, flag: Boolean) {
        engine.setStatusListener(listener, flag)
    }

    /**
     * attach: moves this view into the controller, under its own children; else takes it out.
     */
    fun bindController(controller: ViewGroup, attach: Boolean) {
        if (attach) {
            (parent as ViewGroup?)?.removeView(this)
            controller.addView(this, 0)
        } else {
            controller.removeView(this)
        }
    }

    /**
     * ON_ANY with (owner, event) receives every event of a lifecycle this view observes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_RESUME -> resume()
            Lifecycle.Event.ON_DESTROY -> engine.release()
            else -> {}
        }
    }
}

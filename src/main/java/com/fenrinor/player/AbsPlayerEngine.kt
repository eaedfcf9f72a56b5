/*
 * Provides the shared base for player engines: it owns the numeric play state, audio focus
 * handling, status listener fan-out, saved-position bookkeeping and the optional HTTP cache proxy.
 * Subclasses open the actual source in openSource, set state and report changes through
 * statusDispatcher. setUp decides between the proxy URL and the raw source before delegating. The
 * state getters all read the single state field, so a subclass that sets state keeps every isX
 * query consistent.
 */
package com.fenrinor.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.Surface
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil

abstract class AbsPlayerEngine(protected val context: Context) : IPlayer {

    companion object {
        const val STATE_PREPARED = 1
        const val STATE_PREPARING = 2
    }

    /**
     * Registered listeners in insertion order; statusDispatcher walks this list, and release
     * empties it.
     */
    private var statusListeners: ArrayList<PlayerStatusListener> = ArrayList()
    protected var config: PlayerConfig = PlayerConfig()
    /**
     * State codes read by the getters below: -1 idle, 0 initialized, 1 prepared, 2 preparing, 3
     * paused, 6 loading, 7 completed, 8 buffering, 9 stopped, 10 error.
     */
    protected var state: Int = -1
    final override var uri: Uri? = null
        private set
    // 是否因短暂失去焦点而暂停
    private var pausedByFocus = false
    /**
     * Prefix prepended to log messages such as the proxy URL line in setUp.
     */
    var tag: String = ""

    //焦点监听
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            // A transient loss pauses only a playing engine and sets pausedByFocus. A later gain
            // resumes it if it is still paused. Other focus changes are ignored.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> { //获得焦点 可以播放
                    // 之前暂停了视频
                    if (pausedByFocus && isPaused) {
                        // 自动开始
                        this@AbsPlayerEngine.start()
                    }
                    pausedByFocus = false
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> { // 短暂失去焦点
                    if (isPlaying) {
                        pause()
                        pausedByFocus = true
                    }
                }
            }
        }
    }

    // 音频管理器
    private val mAudioManager: AudioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * 请求音频焦点
     */
    protected fun requestFocus() {
        // Clears a flag left over from an earlier transient loss, so a later focus gain does not
        // restart playback on its own.
        pausedByFocus = false
        mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
    }

    abstract fun onConfigApplied()
    abstract fun setSurface(surface: Surface)
    abstract fun openSource(uri: Uri, headers: Map<String, String>?, looping: Boolean)
    abstract fun setVideoSizeListener(listener: OnVideoSizeChangedListener)

    /**
     * Positions are keyed by the path of the original uri, not the proxy URL, because setUp stores
     * the unproxied uri.
     */
    protected fun getSavedPosition(): Int = PalyerUtil.getPlayPosition(context, uri?.path)

    protected fun savePosition() {
        // Playing, completed, buffering and loading states record the current position. Stopped
        // records 0, so the next open starts from the beginning. Any other state writes nothing.
        if (isPlaying || isCompleted || isBuffering || isLoading) {
            PalyerUtil.savePlayPosition(context, uri?.path, currentPosition.toInt())
        } else if (isStopped) {
            PalyerUtil.savePlayPosition(context, uri?.path, 0)
        }
    }

    override val isStopped: Boolean
        get() = state == 9
    override val isBuffering: Boolean
        get() = state == 8
    override val isError: Boolean
        get() = state == 10
    override val isInitialized: Boolean
        get() = state == 0
    override val isPaused: Boolean
        get() = state == 3


    override fun release() {
        // The position is saved while the state still tells where playback was. Listeners are
        // notified with the idle state before the list is cleared, so they still receive this
        // last change.
        savePosition()
        state = -1
        //取消焦点监听
        mAudioManager.abandonAudioFocus(audioFocusListener)
        statusDispatcher.onPlayStateChanged(state)
        Runtime.getRuntime().gc()
        statusListeners.clear()
    }


    //  region Implements of IPlayer

    override fun getPlayState(): Int = state

    /**
     * When the URL starts with "http" and the config enables the proxy, the engine opens the
     * proxy's URL for it instead; any other source is opened as given.
     */
    final override fun setUp(uri: Uri, headers: Map<String, String>?, looping: Boolean) {
        val url = uri.toString()
        // proxy is enable
        val sourceUri: Uri
        if (url.startsWith("http") && config.isProxyEnabled()) {
            val proxyUrl = HttpProxyCacheManager.getInstance()
                    .getProxy(context.applicationContext)
                    .getProxyUrl(url)
            LogUtil.d(tag + "setUp  proxyUrl  " + proxyUrl)
            sourceUri = Uri.parse(proxyUrl)
        } else {
            sourceUri = uri
        }
        // The caller's uri is stored, not sourceUri, so uri and the saved-position key stay the
        // same whether or not the proxy is used.
        this.uri = uri
        this.openSource(sourceUri, headers, looping)
    }

    override val playerConfig: PlayerConfig
        get() = config

    override val volume: Int
        get() = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    override fun setVolume(volume: Int) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    override val maxVolume: Int
        get() = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    override val isCompleted: Boolean
        get() = state == 7

    override val isIdle: Boolean
        get() = state == -1

    /**
     * True for state 6 and also while buffering (state 8).
     */
    override val isLoading: Boolean
        get() = state == 6 || isBuffering

    override val isPreparing: Boolean
        get() = state == STATE_PREPARING

    override val isPrepared: Boolean
        get() = state == STATE_PREPARED

    override fun applyConfig(playerConfig: PlayerConfig) {
        // The new config is stored before the hook runs, so onConfigApplied reads the updated
        // values.
        config = playerConfig
        onConfigApplied()
    }

    override fun setStatusListener(listener: PlayerStatusListener, flag: Boolean) {
        // Adding does not check for duplicates, so a listener added twice is called twice.
        // Removing drops one occurrence.
        if (flag) {
            statusListeners.add(listener)
        } else {
            statusListeners.remove(listener)
        }
    }

    /**
     * Forwards each state change or event to every registered listener in order; subclasses report
     * through this object.
     */
    val statusDispatcher: PlayerStatusListener = object : PlayerStatusListener {

        override fun onPlayStateChanged(state: Int) {
            for (listener in statusListeners) {
                listener.onPlayStateChanged(state)
            }
        }

        override fun onPlayerEvent(event: Int) {
            for (listener in statusListeners) {
                listener.onPlayerEvent(event)
            }
        }
    }
    
    //  endregion

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(engine: AbsPlayerEngine, width: Int, height: Int)
        fun onVideoScaleChanged(scale: Float)
    }


}

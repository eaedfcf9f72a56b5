package com.galmeto.chatinput.voice

import android.media.MediaPlayer

/** Plays one voice message at a time. */
object PlayEngine {
    private var player: MediaPlayer? = null

    fun play(path: String) {
        release()
        player = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            start()
        }
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
        player = null
    }
}

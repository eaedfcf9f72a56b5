package com.fenrinor.player

/**
 * Receives the engine's state codes (see AbsPlayerEngine.state) and its events (MediaPlayer info
 * and error codes).
 */
interface PlayerStatusListener {
    fun onPlayStateChanged(state: Int)
    fun onPlayerEvent(event: Int)
}

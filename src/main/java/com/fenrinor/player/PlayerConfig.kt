package com.fenrinor.player

/**
 * Player settings; the engine reads isProxyEnabled in setUp (http sources then go through the
 * local cache proxy).
 */
class PlayerConfig(private val proxyEnabled: Boolean = false) {
    fun isProxyEnabled(): Boolean = proxyEnabled
}

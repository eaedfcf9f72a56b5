/*
 * Second socket protocol: the same auth over a websocket-only connection.
 */
package com.galmeto.base.widget

import io.socket.engineio.client.transports.WebSocket

class SocketIOUtilsNew private constructor() : SocketIOUtils(arrayOf(WebSocket.NAME)) {
    companion object {
        private val single by lazy { SocketIOUtilsNew() }

        @JvmStatic
        fun getInstance() = single
    }
}

/*
 * Gift/room socket (socket.io): connects to EnvironmentConfig.SOCKET_HOST and sends "auth" with uid
 * and token; authed once the server acknowledges with true.
 */
package com.galmeto.base.widget

import com.galmeto.base.env.EnvironmentConfig
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject

open class SocketIOUtils protected constructor(private val transports: Array<String>?) {
    private var socket: Socket? = null
    @Volatile
    private var authed = false

    fun getAuthed() = authed

    fun onCreateSocket(uid: String, token: String?) {
        socket?.close()
        authed = false
        val s = IO.socket(EnvironmentConfig.SOCKET_HOST, IO.Options().also {
            it.forceNew = true
            it.transports = transports
        })
        s.on(Socket.EVENT_CONNECT) {
            s.emit("auth", arrayOf<Any>(JSONObject().put("uid", uid).put("token", token)), Ack { a -> authed = a.firstOrNull() == true })
        }
        s.on(Socket.EVENT_DISCONNECT) { authed = false }
        socket = s.connect()
    }

    companion object {
        private val single by lazy { SocketIOUtils(null) }

        @JvmStatic
        fun getInstance() = single
    }
}

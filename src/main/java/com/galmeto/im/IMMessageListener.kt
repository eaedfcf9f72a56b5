package com.galmeto.im

import com.galmeto.im.msg.IMMessage

/** Told of every message delivered to the signed-in user. */
interface IMMessageListener {
    fun onNewMessage(message: IMMessage<*>)
}

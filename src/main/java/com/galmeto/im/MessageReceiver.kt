/*
 * Wraps each message the IM SDK delivers and hands it to the app-wide listeners, and the
 * one-to-one ones to every C2C listener.
 */
package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import java.util.concurrent.CopyOnWriteArrayList

class MessageReceiver private constructor() : TIMMessageListener {

    interface C2CPrivateListener {
        fun onReceive(message: IMMessage<*>?)
    }

    private val listeners = CopyOnWriteArrayList<IMMessageListener>()
    private val c2cListeners = CopyOnWriteArrayList<C2CPrivateListener>()

    fun addListener(listener: IMMessageListener) {
        listeners.add(listener)
    }

    fun addC2CPrivateListener(listener: C2CPrivateListener) {
        c2cListeners.add(listener)
    }

    fun removeC2CPrivateListener(listener: C2CPrivateListener) {
        c2cListeners.remove(listener)
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        for (m in msgs) {
            val message = IMMessage.wrap(m)
            listeners.forEach { it.onNewMessage(message) }
            if (m.conversation.type == TIMConversationType.C2C) {
                c2cListeners.forEach { it.onReceive(message) }
            }
        }
        return false
    }

    companion object {
        private val instance = MessageReceiver()

        @JvmStatic
        fun getInstance() = instance
    }
}

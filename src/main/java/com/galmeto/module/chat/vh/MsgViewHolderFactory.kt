package com.galmeto.module.chat.vh

import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.ChatAdapter

/** Picks the holder of a message's row. */
object MsgViewHolderFactory {
    // 1 = private chat
    var chatType = 0
    // holders made since the main screen last reset it
    var count = 0

    fun holderClass(message: IMMessage<*>): Class<out MsgViewHolderBase<*>> =
        if (message is TextMessage) MsgViewHolderTextStyle2::class.java else MsgViewHolderDefault::class.java

    fun create(adapter: ChatAdapter, message: IMMessage<*>): MsgViewHolderBase<*> {
        count++
        return holderClass(message).getConstructor(ChatAdapter::class.java).newInstance(adapter)
    }
}

/*
 * An IM SDK message seen by the app; T is the type of its (single) element.
 */
package com.galmeto.im.msg

import com.galmeto.base.msg.custom.GuildInviteMessage
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus

abstract class IMMessage<T : TIMElem>(val timMessage: TIMMessage) {

    @Suppress("UNCHECKED_CAST")
    val elem: T
        get() = timMessage.getElement(0) as T

    val msgType: TIMElemType
        get() = elem.type

    /** The other party of the conversation. */
    val peer: String
        get() = timMessage.conversation.peer

    val isSelf: Boolean
        get() = timMessage.isSelf

    val isFailed: Boolean
        get() = timMessage.status() == TIMMessageStatus.SendFail

    /** Deletes it from the local conversation. */
    fun remove(): Boolean = timMessage.remove()

    /** One line shown for messages without a bubble of their own. */
    abstract fun getSummary(): String

    companion object {
        fun wrap(msg: TIMMessage): IMMessage<*> = when (msg.getElement(0).type) {
            TIMElemType.Text -> TextMessage(msg)
            TIMElemType.Sound -> VoiceMessage(msg)
            else -> GuildInviteMessage(msg)
        }
    }
}

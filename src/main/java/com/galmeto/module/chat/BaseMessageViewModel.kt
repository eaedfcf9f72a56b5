/*
 * One conversation of the chat screen ("conv_type", "conv_peer" in the arguments): history pages
 * oldest to newest, and each message sent or received for this peer, through LiveData.
 */
package com.galmeto.module.chat

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

open class BaseMessageViewModel(application: Application, private val args: Bundle?) : BaseViewModel(application) {

    private val historyMessages = MutableLiveData<List<IMMessage<*>>>()
    private val newMessage = MutableLiveData<IMMessage<*>>()
    // oldest message shown: the next page ends before it
    private var oldest: TIMMessage? = null
    private var listening = false

    private val conversation: TIMConversation
        get() = TIMManager.getInstance().getConversation(args?.getSerializable("conv_type") as TIMConversationType, getTargetId())

    fun getTargetId(): String? = args?.getString("conv_peer")

    fun getHistoryMessages(): LiveData<List<IMMessage<*>>> = historyMessages

    fun getNewMessage(): LiveData<IMMessage<*>> = newMessage

    /** Received messages reach the screen only between these two calls. */
    fun addMessageListener() {
        listening = true
    }

    fun removeMessageListener() {
        listening = false
    }

    fun loadMessages() {
        oldest = null
        loadMoreMessages()
    }

    /** Emits the page before the oldest shown, or null when it fails. */
    fun loadMoreMessages() {
        conversation.getMessage(PAGE_SIZE, oldest, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(list: List<TIMMessage>) {
                if (list.isNotEmpty()) oldest = list.last()
                historyMessages.value = list.reversed().map { IMMessage.wrap(it) }
            }

            override fun onError(code: Int, desc: String?) {
                historyMessages.value = null
            }
        })
    }

    fun sendText(content: String) = sendMessage(TextMessage(content))

    fun sendVoice(filePath: String, duration: Int) = sendMessage(VoiceMessage(filePath, duration))

    /** The message shows once the send ends; a failed one keeps its resend mark. */
    fun sendMessage(msg: IMMessage<*>) {
        conversation.sendMessage(msg.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(t: TIMMessage) = show(msg)

            override fun onError(code: Int, desc: String?) = show(msg)
        })
    }

    /** Drops the failed copy and sends the same content again as a new message. */
    fun resendMessage(msg: IMMessage<*>) {
        msg.remove()
        sendMessage(IMMessage.wrap(TIMMessage().apply { addElement(msg.elem) }))
    }

    fun receiveMessage(msg: IMMessage<*>?) {
        if (listening && msg != null && msg.peer == getTargetId()) show(msg)
    }

    private fun show(msg: IMMessage<*>) {
        if (oldest == null) oldest = msg.timMessage
        newMessage.value = msg
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

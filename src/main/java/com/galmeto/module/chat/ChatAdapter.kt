/*
 * Rows of the chat: each row keeps the holder MsgViewHolderFactory picked for its message (as the
 * row's tag) and makes a new one when the message needs another kind.
 */
package com.galmeto.module.chat

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class ChatAdapter(layoutResId: Int) : BaseQuickAdapter<IMMessage<*>, BaseViewHolder>(layoutResId, ArrayList()) {

    interface ViewHolderEventListener {
        fun onLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean
        fun onResendClick(resendMessage: IMMessage<*>)
    }

    var eventListener: ViewHolderEventListener? = null
        private set

    fun setViewHolderEventListener(listener: ViewHolderEventListener) {
        eventListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: IMMessage<*>) {
        val holder = (helper.itemView.tag as? MsgViewHolderBase<*>)
            ?.takeIf { MsgViewHolderFactory.holderClass(item).isInstance(it) }
            ?: MsgViewHolderFactory.create(this, item).also { helper.itemView.tag = it }
        holder.bind(helper.itemView, item)
    }

    /** Rows bind themselves; nothing more to do after an insert. */
    @Suppress("UNUSED_PARAMETER")
    fun onMessagesAdded(messages: List<IMMessage<*>>, scrollToBottom: Boolean, notify: Boolean) {}

    fun getMessageCount(): Int = data.size

    fun removeMessage(message: IMMessage<*>, notify: Boolean) {
        val index = data.indexOf(message)
        if (index < 0) return
        data.removeAt(index)
        if (notify) notifyItemRemoved(index)
    }

    /** The failed row goes; the listener sends it again as a new message. */
    fun resend(message: IMMessage<*>) {
        removeMessage(message, true)
        eventListener?.onResendClick(message)
    }
}

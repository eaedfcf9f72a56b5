/*
 * Binds one message into a chat_message_item_two row: the subclass's layout goes into the row's
 * content frame once (bindViews), then every bind places the bubble by direction, shows the resend
 * mark of a failed sent message and calls bindContentView.
 */
package com.galmeto.module.chat.vh

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R

abstract class MsgViewHolderBase<T : IMMessage<*>>(val adapter: ChatAdapter) {

    lateinit var message: T
    lateinit var mContext: Context
    lateinit var bodyContainer: View
    private lateinit var row: View

    /** Long press on the content: the adapter's listener decides. */
    protected val tIsLongClickEnabled = View.OnLongClickListener {
        adapter.eventListener?.onLongClick(it, this, message) ?: false
    }

    abstract fun getLayoutResId(): Int

    abstract fun bindViews()

    abstract fun bindContentView()

    open fun getLeftBubbleBackground(): Int = R.drawable.leftmessagebg

    open fun getRightBubbleBackground(): Int = R.drawable.rightmessagebg

    /** A tap on the content. */
    open fun setContent() {}

    fun isReceivedMessage(): Boolean = !message.isSelf

    fun findViewById(id: Int): View? = row.findViewById(id)

    @Suppress("UNCHECKED_CAST")
    fun bind(itemView: View, item: IMMessage<*>) {
        if (!::row.isInitialized) {
            row = itemView
            mContext = itemView.context
            bodyContainer = itemView.findViewById(R.id.message_item_body)
            val content = itemView.findViewById<FrameLayout>(R.id.message_item_content)
            content.removeAllViews()
            LayoutInflater.from(mContext).inflate(getLayoutResId(), content, true)
            bindViews()
        }
        message = item as T
        val params = bodyContainer.layoutParams as FrameLayout.LayoutParams
        params.gravity = if (isReceivedMessage()) Gravity.START else Gravity.END
        params.leftMargin = 0
        params.rightMargin = 0
        bodyContainer.layoutParams = params
        val alert = itemView.findViewById<View>(R.id.message_item_alert)
        alert.visibility = if (item.isSelf && item.isFailed) View.VISIBLE else View.GONE
        alert.setOnClickListener { adapter.resend(item) }
        bindContentView()
    }
}

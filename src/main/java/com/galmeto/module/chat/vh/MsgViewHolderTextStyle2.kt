/*
 * Binds a text chat message into a bubble. bindViews looks up the text view. bindContentView then
 * styles the bubble by message direction, shows the message content with emoticons replaced, and
 * installs click and long-click handling. bindViews must run first, because every later step
 * dereferences textBody with !!.
 */
package com.galmeto.module.chat.vh

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.FrameLayout
import android.widget.TextView

import com.pince.ut.AppCache
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R

class MsgViewHolderTextStyle2(adapter: ChatAdapter) : MsgViewHolderBase<TextMessage>(adapter) {

    private var textBody: TextView? = null

    fun setTextBody(textBody: TextView?) {
        this.textBody = textBody
    }

    override fun bindContentView() {
        layoutContentBubble()
        textBody!!.setOnClickListener {
            setContent()
        }

        // 文本及表情
        var text = buildMessageText()

        // The return value of replaceEmotion is not used, so the text shown is the builder as it
        // stands after the call.
        if (text != null) {
            EmotionHelper.replaceEmotion(AppCache.getContext(), text)
        }
        textBody!!.text = text
        textBody!!.movementMethod = LinkMovementMethod.getInstance()// 不加，ClickableSpan监听无效

        textBody!!.setOnLongClickListener(tIsLongClickEnabled)
    }

    override fun bindViews() {
        textBody = findViewById(R.id.message_item_text_body) as TextView?
    }

    override fun getLayoutResId(): Int {
        return R.layout.chat_message_item_text
    }

    override fun getLeftBubbleBackground(): Int {
        return R.drawable.leftmessagebg
    }

    override fun getRightBubbleBackground(): Int {
        return R.drawable.rightmessagebg
    }

    fun getTextBody(): TextView? {
        return textBody
    }

    /**
     * 构建对话文字
     */
    fun buildMessageText(): SpannableStringBuilder? {
        // Wraps message.content in a new builder on every bind, so spans added afterwards affect
        // only this binding.
        return SpannableStringBuilder(message.content)
    }

    /**
     * 气泡布局：边距、背景与文字颜色
     */
    open fun layoutContentBubble() {
        // Received messages get a left margin and the left background; sent messages get a right
        // margin and the right background. The text is white either way.
        if (isReceivedMessage()) {
            val bodyParams = bodyContainer.getLayoutParams() as FrameLayout.LayoutParams
            bodyParams.leftMargin = dpToPx(mContext, 17.0f)
            bodyContainer!!.setLayoutParams(bodyParams)
            textBody!!.setBackgroundResource(getLeftBubbleBackground())
            textBody!!.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            val bodyParams = bodyContainer.getLayoutParams() as FrameLayout.LayoutParams
            bodyParams.rightMargin = dpToPx(mContext, 17.0f)
            bodyContainer!!.setLayoutParams(bodyParams)
            textBody!!.setBackgroundResource(getRightBubbleBackground())
            textBody!!.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }

    fun dpToPx(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 17dp gives
        // 34.5, which becomes 34. At density 1.5 it gives 26.0, which becomes 26.
        return (dipValue * scale + 0.5f).toInt()
    }
}

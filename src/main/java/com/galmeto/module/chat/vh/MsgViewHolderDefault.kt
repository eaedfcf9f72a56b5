/*
 * Row holder for every message that is not a TextMessage, as MsgViewHolderFactory.holderClass
 * picks it: one text view shows the message summary inside a bubble whose side depends on the
 * direction.
 */
package com.galmeto.module.chat.vh

import android.widget.TextView
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.VoiceMessage
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R

/** A message without a bubble of its own: its summary line; a tap plays a voice message. */
class MsgViewHolderDefault(adapter: ChatAdapter) : MsgViewHolderBase<IMMessage<*>>(adapter) {
    private lateinit var textBody: TextView

    override fun getLayoutResId(): Int = R.layout.chat_message_item_text

    override fun bindViews() {
        // Runs once per row from bind, so the listeners are set once. They read message when
        // clicked, so they follow whatever message the row holds at that moment.
        textBody = findViewById(R.id.message_item_text_body) as TextView
        textBody.setOnClickListener { setContent() }
        textBody.setOnLongClickListener(tIsLongClickEnabled)
    }

    override fun bindContentView() {
        textBody.text = message.getSummary()
        // Received messages get the left bubble and own ones the right, matching the gravity that
        // bind sets.
        textBody.setBackgroundResource(if (isReceivedMessage()) getLeftBubbleBackground() else getRightBubbleBackground())
    }

    /**
     * Taps on messages other than voice do nothing.
     */
    override fun setContent() {
        (message as? VoiceMessage)?.let { PlayEngine.play(it.elem.path) }
    }
}

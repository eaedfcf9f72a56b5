package com.galmeto.chatinput.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.galmeto.module.chat.R

/** Overlay shown while recording: "slide up to cancel" or "release to cancel". */
class VoiceRecordView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun showRecording() {
        setText(R.string.chat_voice_recording)
        setBackgroundResource(R.drawable.chat_voice_recording_bg)
    }

    fun showCancel() {
        setText(R.string.chat_voice_cancel)
        setBackgroundResource(R.drawable.chat_voice_cancel_bg)
    }

    fun reset() = showRecording()
}

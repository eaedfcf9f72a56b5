package com.galmeto.chatinput.voice

/** Steps of a hold-to-talk recording, driven by the input control. */
interface IVoiceRecord {
    fun showRecordingTip()
    fun startRecord()
    fun showCancelTip()
    fun stopRecord(needSend: Boolean)
}

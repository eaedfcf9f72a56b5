package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem

class VoiceMessage(msg: TIMMessage) : IMMessage<TIMSoundElem>(msg) {

    constructor(filePath: String, duration: Int) : this(TIMMessage().apply {
        addElement(TIMSoundElem().also {
            it.path = filePath
            it.duration = duration.toLong()
        })
    })

    override fun getSummary(): String = "[语音] ${elem.duration}\""
}

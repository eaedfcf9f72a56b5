package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

class TextMessage(msg: TIMMessage) : IMMessage<TIMTextElem>(msg) {

    constructor(text: String) : this(TIMMessage().apply { addElement(TIMTextElem().also { it.text = text }) })

    val content: String
        get() = elem.text

    fun getText(): String = content

    override fun getSummary(): String = content
}

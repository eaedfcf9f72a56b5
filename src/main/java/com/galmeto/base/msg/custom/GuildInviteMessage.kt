/*
 * Guild invitation sent into a chat: the server's InviteModel as JSON in a custom element.
 */
package com.galmeto.base.msg.custom

import com.galmeto.base.bean.InviteModel
import com.galmeto.im.msg.IMMessage
import com.google.gson.Gson
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

class GuildInviteMessage(msg: TIMMessage) : IMMessage<TIMCustomElem>(msg) {

    constructor(model: InviteModel) : this(TIMMessage().apply {
        addElement(TIMCustomElem().also { it.data = Gson().toJson(model).toByteArray() })
    })

    override fun getSummary(): String = "[公会邀请]"
}

package com.galmeto.module.chat

import android.content.Intent
import com.galmeto.chatinput.bean.OperateAction

/** The extra actions of the chat input bar. */
object OperateActionFactory {
    val PICTURE = OperateAction("图片", 0, Intent("action_picture"))
    val CAMERA = OperateAction("拍照", 0, Intent("action_camera"))
    val INVITE = OperateAction("邀请入会", 0, Intent("action_invite"))
}

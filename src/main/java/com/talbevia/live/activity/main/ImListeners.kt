package com.talbevia.live.activity.main

import com.galmeto.im.IMMessageListener
import com.galmeto.im.IMStateListener
import com.galmeto.im.msg.IMMessage
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache

/** Signed out by the IM service (another device took the account): back to sign-in. */
class ImStateListener : IMStateListener {
    override fun onForceOffline() {
        ToastUtil.showToast(AppCache.getContext(), "账号已在其他设备登录，请重新登录")
        PRouter.start(AppCache.getContext(), "/login/login")
    }
}

/** New messages: the chat screens show them; the main screen only notes them. */
class ImMessageListener : IMMessageListener {
    override fun onNewMessage(message: IMMessage<*>) {
        LogUtil.d("IM new message $message")
    }
}

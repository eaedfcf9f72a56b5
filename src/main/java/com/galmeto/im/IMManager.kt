/*
 * Entry to the IM SDK: init signs the current user in and hands delivered messages to
 * MessageReceiver; state listeners hear when the service signs this device out.
 */
package com.galmeto.im

import android.content.Context
import android.util.Log
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserStatusListener
import java.util.concurrent.CopyOnWriteArrayList

class IMManager private constructor() {

    fun init(context: Context) {
        val tim = TIMManager.getInstance()
        tim.init(context)
        tim.setUserStatusListener(TIMUserStatusListener { stateListeners.forEach { it.onForceOffline() } })
        tim.addMessageListener(MessageReceiver.getInstance())
        tim.login(UserInfoManager.userId.toString(), UserInfoManager.userToken, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Log.w("IMManager", "login failed $code $desc")
            }

            override fun onSuccess() {}
        })
    }

    companion object {
        private val instance = IMManager()
        private val stateListeners = CopyOnWriteArrayList<IMStateListener>()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun addListener(listener: IMStateListener) {
            stateListeners.add(listener)
        }

        @JvmStatic
        fun addListener(listener: IMMessageListener) {
            MessageReceiver.getInstance().addListener(listener)
        }
    }
}

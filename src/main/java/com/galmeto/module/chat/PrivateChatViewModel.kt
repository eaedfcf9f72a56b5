/*
 * Backs a one-to-one chat screen with the user whose id `getTargetId` returns. `onCreate`
 * registers a listener that passes incoming private messages to `receiveMessage`, and `onDestroy`
 * removes it. `initData` runs the blacklist check, loads the peer's profile and queries the
 * organization user type. The follow, blacklist, report and guild-invite actions call repositories
 * with the current user id and the target id. Follow and blacklist state live in LiveData, and
 * each toggle writes its new value only after the request succeeds.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage

import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class PrivateChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {

    /**
     * Profile of the chat target, filled by `requestUserInfo`.
     */
    val userInfoLiveData: MutableLiveData<UinfoModelWrap> by lazy { MutableLiveData<UinfoModelWrap>() }

    val followStatuLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val blackStatuLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /*检查是否在黑名单库*/
    private fun checkBlackList() {
        getTargetId()?.toInt()?.let {
            getRepository(UserReposity::class.java).optionBlackList(UserInfoManager.userId, it, "check").subscribe(Consumer<Any> {
                blackStatuLiveData.value = (it as Map<*, *>)["black"] == true
            }, Consumer<Throwable> { })
        }
    }

    /**
     * A null value, before the profile loads, counts as not following, so the first toggle sends
     * "follow".
     */
    private fun isFollowing(): Boolean {
        return followStatuLiveData.value ?: false
    }

    /*数据*/
    private fun requestUserInfo() {
        getTargetId()?.run {
            getRepository(UserReposity::class.java).getUinfo(getTargetId(), UserInfoManager.userId).subscribe(Consumer<UinfoModelWrap> {
                userInfoLiveData.value = it
                // Seeds follow state from the server, so `toggleFollow` inverts the real value
                // instead of the default false.
                followStatuLiveData.value = it.isMyconcern
            }, Consumer<Throwable> { })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must pair with the removal in `onDestroy`, or the listener keeps receiving messages
        // after the screen is gone.
        MessageReceiver.getInstance().addC2CPrivateListener(privateChatListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageReceiver.getInstance().removeC2CPrivateListener(privateChatListener)
    }

    override fun initData() {
        super.initData()
        //查询是否在黑名单
        checkBlackList()
        /*首次拉取数据*/
        requestUserInfo()
        //查询组织相关用户类型
        requestOrganizeUserType()
    }

    /*关注取消关注*/
    fun toggleFollow() {
        // The new state is computed before the request: current true sends "cancel" and writes
        // false on success. On failure `ToastConsumer` handles the error and the state stays
        // unchanged.
        val follow = !isFollowing()
        getTargetId()?.run {
            getRepository(UserReposity::class.java)
                    .followUser(UserInfoManager.userId, if (follow) "follow" else "cancel", getTargetId(), "")
                    .subscribe(Consumer<FollowResponse> {
                        followStatuLiveData.value = follow
                    }, ToastConsumer(this@PrivateChatViewModel))
        }
    }

    /**
     * 邀请TA加入我的公会
     */
    fun inviteToGuild() {
        getTargetId()?.let {
            getRepository(GuildReposity::class.java)
                    .inviteOrganize(UserInfoManager.userId, it.toInt())
                    .subscribe(Consumer<InviteModel> {
                        // The invite model returned by the server is wrapped in a
                        // `GuildInviteMessage` and sent into this chat.
                        sendMessage(GuildInviteMessage(it))
                    }, ToastConsumer(this))
        }
    }

    /**
     * 黑名单
     */
    fun isBlacklisted(): Boolean {
        // A null value counts as not blacklisted.
        return blackStatuLiveData.value ?: false
    }

    fun toggleBlackList() {
        // Same pattern as `toggleFollow`: false sends "add" and writes true only on success.
        val blacklist = !isBlacklisted()
        getTargetId()?.toInt()?.run {
            getRepository(UserReposity::class.java)
                    .optionBlackList(UserInfoManager.userId, this, if (blacklist) "add" else "cancel")
                    .subscribe(Consumer<Any> {
                        blackStatuLiveData.value = blacklist
                    }, ToastConsumer(this@PrivateChatViewModel))
        }
    }

    /**
     * 举报
     */
    fun reportUser() {
        getTargetId()?.toInt()?.run {
            getRepository(UserReposity::class.java)
                    .reportUser(UserInfoManager.userId, this, "举报")
                    .subscribe(Consumer<Any> { }, ToastConsumer(this@PrivateChatViewModel))
        }
    }

    /**
     * Uses only the current user id, not the target, and the result is discarded.
     */
    fun requestOrganizeUserType() {
        getRepository(UserReposity::class.java)
                .getOrganizeUserType(UserInfoManager.userId)
                .subscribe(Consumer<Any> { }, Consumer<Throwable> { })
    }

    /**
     * 侦听私聊消息
     * */
    private val privateChatListener = object : MessageReceiver.C2CPrivateListener {
        // `MessageReceiver` calls this for each private message while the listener is registered,
        // and it hands the message on unchanged.
        override fun onReceive(message: IMMessage<*>?) {
            receiveMessage(message)
        }
    }

}

/*
 * Home-page view model: the page info of a uid, follow and unfollow, the family's anchors, and
 * entering a live room. A password room asks for its password first; a viewer the room prohibits
 * gets the prohibit notice instead of the room.
 */
package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.ApiException
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

@SuppressLint("CheckResult")
class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EnterRoomModel)

    private val pageInfo = MutableLiveData<UserHomePageModel>()
    private val enterRoom = MutableLiveData<EnterRoomWrap>()
    private val prohibitAction = MutableLiveData<Unit>()
    private val showSecret = MutableLiveData<LiveModel>()
    val familyLive = MutableLiveData<List<FamilyBean>>()
    val followSuccessLiveData = MutableLiveData<Boolean>()
    // The medal a follow has just earned, if any.
    val showMedalLiveData = MutableLiveData<String>()

    fun getPageInfo(): LiveData<UserHomePageModel> = pageInfo

    fun getEnterRoom(): LiveData<EnterRoomWrap> = enterRoom

    fun getProhibitAction(): LiveData<Unit> = prohibitAction

    fun getShowSecret(): LiveData<LiveModel> = showSecret

    fun getUserInfo(uid: Int) {
        getRepository(UserReposity::class.java).getHomePage(uid, UserInfoManager.userId)
                .subscribe({ pageInfo.value = it }, ToastConsumer(this))
    }

    fun follow(follow: Boolean, uid: Int) {
        getRepository(UserReposity::class.java)
                .followUser(UserInfoManager.userId, if (follow) "follow" else "cancel", uid.toString(), "")
                .subscribe({
                    followSuccessLiveData.value = follow
                    if (!it.medal.isNullOrEmpty()) showMedalLiveData.value = it.medal
                }, ToastConsumer(this))
    }

    fun getFamilyLive(uid: Int) {
        getRepository(GuildReposity::class.java).getFamilyLive(uid)
                .subscribe({ familyLive.value = it }, ToastConsumer(this))
    }

    // Neither caller checks for a room model, so null does nothing.
    fun starLive(liveModel: LiveModel?) {
        liveModel ?: return
        if (liveModel.isSecret) showSecret.value = liveModel else enter(liveModel, "")
    }

    fun checkSecret(liveModel: LiveModel, pwd: String) = enter(liveModel, pwd)

    // Error code 2 means the room prohibits this viewer; any other error (a wrong password) is
    // toasted.
    private fun enter(liveModel: LiveModel, pwd: String) {
        getRepository(RoomReposity::class.java).enterRoom(UserInfoManager.userId, liveModel.roomid, pwd)
                .subscribe({ enterRoom.value = EnterRoomWrap(liveModel, it) }, {
                    if (it is ApiException && it.code == 2) prohibitAction.value = Unit
                    else ToastConsumer(this).accept(it)
                })
    }
}

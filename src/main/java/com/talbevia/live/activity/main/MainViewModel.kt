package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ConfigModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.ut.AppUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Start-up requests of the main screen: each requestX puts its reply in its LiveData, which
 * MainActivity turns into a dialog, a route or a socket. noticeData and bannerData are observed
 * but no request here fills them.
 */
@SuppressLint("CheckResult")
class MainViewModel(application: Application) : BaseViewModel(application) {

    val updateData = MutableLiveData<UpDataModel?>()
    val noticeData = MutableLiveData<String?>()
    val configData = MutableLiveData<ConfigModel?>()
    val signData = MutableLiveData<SignList?>()
    val enterRoomData = MutableLiveData<HomeSubPageViewModel.EnterRoomWrap?>()
    val activeData = MutableLiveData<ActiveModel?>()
    val firstPushData = MutableLiveData<LiveModel?>()
    val bannerData = MutableLiveData<ActiveModel?>()
    val socketTypeData = MutableLiveData<Int?>()

    /** The refreshes of each resume, dropped when the screen pauses. */
    private val resumeWork = CompositeDisposable()
    private val printError = Consumer<Throwable> { it.printStackTrace() }

    init {
        // The observers show their dialogs on the started activity.
        application.registerActivityLifecycleCallbacks(TopActivity)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterActivityLifecycleCallbacks(TopActivity)
        super.onCleared()
    }

    /** The server answers only with a version newer than this one. */
    fun requestUpdate() {
        getRepository(ConfigReposity::class.java).getUpdate(AppUtil.getVersionCode(getApplication<Application>()))
                .subscribe({ updateData.value = it }, printError)
    }

    fun requestFirstPush() {
        getRepository(LiveReposity::class.java).getFirstPush(UserInfoManager.userId)
                .subscribe({ firstPushData.value = it }, printError)
    }

    fun requestSignList() {
        getRepository(ConfigReposity::class.java).getSignList(UserInfoManager.userId)
                .subscribe({ signData.value = it }, printError)
    }

    /** 1: SocketIOUtils, 2: SocketIOUtilsNew. */
    fun requestSocketType() {
        getRepository(ConfigReposity::class.java).getSocketType()
                .subscribe({ socketTypeData.value = it }, printError)
    }

    /** The app switches, applied by ConfigObserver. */
    fun requestConfig() {
        getRepository(ConfigReposity::class.java).getConfig()
                .subscribe({ configData.value = it }, printError)
    }

    fun requestActive() {
        getRepository(ConfigReposity::class.java).getActive(UserInfoManager.userId)
                .subscribe({ activeData.value = it }, printError)
    }

    /** Asks to enter the room (no password); a refusal is toasted. */
    fun enterRoom(liveModel: LiveModel) {
        getRepository(RoomReposity::class.java).enterRoom(UserInfoManager.userId, liveModel.roomid, "")
                .subscribe({ enterRoomData.value = HomeSubPageViewModel.EnterRoomWrap(liveModel, it) }, ToastConsumer(this))
    }

    fun pause() {
        resumeWork.clear()
    }

    fun refreshUserInfo() {
        resumeWork.add(getRepository(UserReposity::class.java).getUserInfo(UserInfoManager.userId)
                .subscribe({ UserInfoManager.updateUserInfo(it) }, printError))
    }

    // Messages arrive through ImMessageListener; this screen shows no unread count to refresh.
    fun refreshMessages() {
    }

    fun requestRecharge() {
        resumeWork.add(getRepository(ConfigReposity::class.java).isRecharge(UserInfoManager.userId)
                .subscribe({ ConstantCacha.isReCharge = it.isRecharge() }, printError))
    }
}

package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/** The live rooms of the home page. */
class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {

    /** A room the user may enter, with the server's entry data; both go to the live room. */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EnterRoomModel)

    /** null when a load fails. */
    val liveList = MutableLiveData<List<LiveModel>?>()

    @SuppressLint("CheckResult")
    fun loadLives() {
        getRepository(LiveReposity::class.java).getLiveList(UserInfoManager.userId)
                .subscribe({ liveList.value = it }, {
                    it.printStackTrace()
                    liveList.value = null
                })
    }
}

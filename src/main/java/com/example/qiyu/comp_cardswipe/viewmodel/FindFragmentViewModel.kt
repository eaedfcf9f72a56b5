/*
 * Loads user, config, recommendation and photo data for a screen and publishes each result through
 * its own LiveData field for observers. Every public method starts one independent request keyed
 * by the current user from UserInfoManager, so they can run in any order. loadUserInfo also writes
 * the fetched user back into UserInfoManager, which later requests read. Errors are never
 * published to LiveData; they are printed or shown as a toast.
 */
package com.example.qiyu.comp_cardswipe.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.example.qiyu.comp_cardswipe.R
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.GoodPhotoBean
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.MaxPairModle
import com.galmeto.base.bean.QuestionBean
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.recommend.RecommendReposity
import com.galmeto.base.service.user.UserReposity

class FindFragmentViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Lazy, so the LiveData is created on first access from either an observer or a request
     * callback.
     */
    val userInfoLiveData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }
    /**
     * Carries the list position given to setBlock, not the server reply.
     */
    var blockLiveData = MutableLiveData<Int>()
    var questionLiveData = MutableLiveData<QuestionBean>()
    val goodPhotoLiveData: MutableLiveData<GoodPhotoBean> by lazy { MutableLiveData<GoodPhotoBean>() }
    val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy { MutableLiveData<IsRechargeModel>() }
    private val application = application
    val maxPairLiveData: MutableLiveData<MaxPairModle> by lazy { MutableLiveData<MaxPairModle>() }

    @SuppressLint("CheckResult")
    fun loadMaxPairCount() {
        getRepository(ConfigReposity::class.java)
                .getMaxPairCount(UserInfoManager.getLoginModel()!!.uid)
                .subscribe({
                    // Each call replaces the previous value, so observers see only the latest
                    // count.
                    maxPairLiveData.setValue(it)
                }) { it.printStackTrace() }

    }

    fun loadQuestionList() {
        // The numeric uid is sent as a string.
        val uid = UserInfoManager.getLoginModel()!!.uid
        getRepository(UserReposity::class.java)
                .getQuestionList(uid.toString())
                .subscribe({ questionBean -> questionLiveData.setValue(questionBean) }) {
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                }
    }

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepository(UserReposity::class.java)
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe({userInfo ->
                    UserInfoManager.updateUserInfo(userInfo)
                    // UserInfoManager is updated before observers are notified, so observers
                    // reading it get the new data; postValue hands the value to the main thread
                    // whichever thread emits.
                    userInfoLiveData.postValue(userInfo)
                }, {
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                })
    }

    /**
     * 是否充值
     */
    @SuppressLint("CheckResult")
    fun loadRechargeStatus(){
        getRepository(ConfigReposity::class.java)
                .isRecharge(UserInfoManager.getUserId())
                .subscribe({
                    isRechargeLiveData.value = it
                },{
                    it.printStackTrace()
                })
    }

    //屏蔽用户
    fun blockUser(userId: Int, targetId: Int, position: Int) {
        // On success, observers get back the caller's position, so blockUser(1, 42, 3) emits 3.
        getRepository(RecommendReposity::class.java)
                .optionBlackList(userId, targetId, "add")
                .subscribe({ _ -> blockLiveData.value = position }) { throwable -> throwable.printStackTrace() }
    }

    fun reportUser2(userId: Int, ruid: String, reason: String) {
        // ruid must be numeric, since toInt throws NumberFormatException for text such as "abc".
        getRepository(UserReposity::class.java)
                .reportUser(userId, ruid.toInt(), reason, "true")
                .subscribe({
                    ToastUtil.showToast(application, application.getString(R.string.dialog_report_success))
                }) { throwable -> ToastUtil.showToast(application, throwable.message) }
    }

    @SuppressLint("CheckResult")
    fun loadGoodPhotos(page:Int){
        // The page number is sent as a string, and each page's result replaces the previous one
        // instead of being appended.
        getRepository(LiveReposity::class.java)
                .goodPhotoList(UserInfoManager.getUserId().toString(), page.toString())
                .subscribe({
                    goodPhotoLiveData.value = it
                },{
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                })

    }
}

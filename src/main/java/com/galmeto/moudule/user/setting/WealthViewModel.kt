/*
 * Exposes the user's wealth-box operations to the UI through LiveData: locking the box with a
 * password, saving and taking out coins, loading the box, sending an SMS code and resetting the
 * box password. Each method sends one repository request for UserInfoManager.userId and shows
 * loading while it runs through withShowLoading(this). When the request finishes, the method
 * writes the outcome into its own LiveData, so screens observe results instead of receiving return
 * values. Saving and taking out coins use one String LiveData each for both outcomes, where an
 * empty string means success and any other value is the error message.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.WealthBoxBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class WealthViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created lazily on first access, so the observing screen and the
     * subscription callbacks share one instance for the life of this ViewModel.
     */
    val lockBoxLiveData by lazy { MutableLiveData<Boolean>() }
    val wealthLiveData by lazy { MutableLiveData<WealthBoxBean>() }
    val saveLiveData by lazy { MutableLiveData<String>() }
    val outLiveData by lazy { MutableLiveData<String>() }
    val seedMsgLiveData by lazy { MutableLiveData<String>() }
    /**
     * Carries Unit because only the fact of a successful reset matters; nothing in this class sets
     * it on failure.
     */
    val passwordLiveData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun lockBox2(pwd: String, pwdAgain: String) {
        // Posts true on success and false on failure, so an observer always sees an outcome; on
        // failure the error message is also toasted when it is non-null.
        getRepository(ConfigReposity::class.java).lockBox(UserInfoManager.userId, pwd, pwdAgain)
            .withShowLoading(this)
            .subscribe(
                {
                    lockBoxLiveData.value = true
                },
                {
                    lockBoxLiveData.value = false
                    it.message?.asToast(AppCache.getContext())
                }
            )
    }

    @SuppressLint("CheckResult")
    fun takeoutCoin2(coin: String, pwd: String) {
        getRepository(ConfigReposity::class.java).takeoutCoin(UserInfoManager.userId, coin, pwd)
            .withShowLoading(this)
            .subscribe(
                {
                    // An empty string signals success; observers must treat any non-empty value as
                    // an error message.
                    outLiveData.value = ""
                },
                {
                    // The message may be null, and an observer that only checks for an empty
                    // string would not treat null as success.
                    outLiveData.value = it.message
                }
            )
    }


    @SuppressLint("CheckResult")
    fun loadMyWealthBox() {
        getRepository(ConfigReposity::class.java).myWealthBox(UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe(
                {
                    // Only success updates wealthLiveData; a failure just toasts, so observers
                    // keep the last loaded box.
                    wealthLiveData.value = it
                },
                {
                    it.message?.asToast(AppCache.getContext())
                }
            )
    }

    @SuppressLint("CheckResult")
    fun saveCoin2(coin: String) {
        getRepository(ConfigReposity::class.java).saveCoin(UserInfoManager.userId, coin)
            .withShowLoading(this)
            .subscribe(
                {
                    saveLiveData.value = ""
                },
                {
                    saveLiveData.value = it.message
                }
            )
    }

    /**
     * 发送短信验证码
     */
    @SuppressLint("CheckResult")
    fun sendSmsCode(phone: String) {
        // An empty phone returns with no request and no toast, so the caller gets no feedback at
        // all.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        getRepository(UserReposity::class.java).sendSms(phone, "9")
            .withShowLoading(this)
            .subscribe({
                // The sms id is published for observers; the success toast follows it.
                seedMsgLiveData.value = it.smsid
                ToastUtil.showToast(AppCache.getContext(), "验证码发送成功")

            }, {
                it.printStackTrace()
                ToastUtil.showToast(AppCache.getContext(), it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun resetBoxPassword(pwd: String, phone: String, code: String, cid: String) {
        getRepository(ConfigReposity::class.java).findBoxPwd(UserInfoManager.userId, phone, pwd, code, cid)
            .withShowLoading(this)
            .subscribe(
                {
                    // The UI learns of a successful reset only through this event, and a failure
                    // only toasts its message.
                    passwordLiveData.value = Unit
                    ToastUtil.showToast(AppCache.getContext(), "密码修改成功")
                },
                {
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                }
            )
    }
}

/*
 * Runs the data side of the splash screen. startFetch loads the host configuration, and once that
 * succeeds or gives up, it checks the login and loads the boot image. Each result is published in
 * a LiveData that SplashActivity observes. A failed config fetch may look up a new config address
 * with SpiderBuilder, whose callbacks either restart the fetch or move on. Login and boot-image
 * requests always post a value, true or false and an object or null, so the activity's two
 * completion flags always get set.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.switchenv.SwitchEnvHelper
import com.pince.ut.AppCache
import com.pince.ut.AppUtil
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.Switch
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility
import io.reactivex.functions.Consumer

class SplashViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data),
    SpiderBuilder.SpiderCallback {

    val bootImgLiveData by lazy { MutableLiveData<BootImg>() }
    val loginModelLiveData by lazy { MutableLiveData<Boolean>() }
    val socialSwitchLiveData by lazy { MutableLiveData<Switch>() }

    @SuppressLint("CheckResult")
    private fun autoLogin2() {
        getRepository(LoginReposity::class.java)
            .autoLogin(UserInfoManager.getUserId())
            .subscribe(Consumer {
                it.uid = UserInfoManager.getUserId()
                UserInfoManager.updateLoginModel(it)
                loginModelLiveData.value = true
            }, Consumer {
                //登录失败
                loginModelLiveData.value = false
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun checkLoginState() {
        // With no stored user info no request is made, and false is posted right away.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin2()
        } else {
            loginModelLiveData.value = false
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchBootImg() {
        getRepository(ConfigReposity::class.java)
            .getBootImg()
            .subscribe(Consumer<BootImg> {
                bootImgLiveData.value = it
            }, Consumer<Throwable> {
                bootImgLiveData.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun fetchHostConfig() {
        getRepository(ConfigReposity::class.java)
            .getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe(object : Consumer<HostConfig> {
                override fun accept(it: HostConfig?) {
                    // On success the cached config is updated first, so the login and boot-image
                    // requests that follow use it.
                    EnvironmentConfig.updateCahceConfig(it)
                    checkLoginState()
                    fetchBootImg()
                }
            }, object : Consumer<Throwable> {
                override fun accept(it: Throwable) {
                    it.printStackTrace()
                    val envType = SwitchEnvHelper.get().getEnvType()
                    //该环境类型下不重试，直接继续
                    if (envType.type == 2) {
                        checkLoginState()
                        fetchBootImg()
                    } else {
                        //重试超过两次后直接继续，否则通过Spider获取新的配置地址
                        retryCount++
                        if (retryCount > 2) {
                            checkLoginState()
                            fetchBootImg()
                        } else {
                            SpiderBuilder()
                                .timeout(8000)
                                .callback(this@SplashViewModel)
                                .key(Utility.getSpiderKey())
                                .url("https://config-host.example/spider/README.md").start()
                        }
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun fetchSocialSwitchs() {
        getRepository(ConfigReposity::class.java)
            .getSwitchs(
                UserInfoManager.getUserId(),
                "isOpenVoice", AppUtil.getVersionCode(AppCache.getContext()).toString()
            ).subscribe(Consumer {
                socialSwitchLiveData.value = it
            }, Consumer {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun startFetch() {
        val url = EnvironmentConfig.HOST_CONFIG
        val envType = SwitchEnvHelper.get().getEnvType()
        LogUtil.d("startFetch-->$url -- ${envType.type}")
        fetchHostConfig()
    }

    /**
     * Never reset, so it counts config failures across all spider-driven restarts in this
     * ViewModel's lifetime.
     */
    var retryCount = 0

    override fun onSuccess(url: String?, doc: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> $url")
        // The url handed back by the spider becomes the new config address before the fetch
        // restarts.
        EnvironmentConfig.HOST_CONFIG = url
        startFetch()
    }

    override fun onError(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> ${e?.message}")

        // When the spider fails, the config step is abandoned and the flow continues with login
        // and boot image, so the activity still gets both results.
        checkLoginState()
        fetchBootImg()
    }
}

/*
 * Drives the launch screen. Until the protocol is accepted it shows a protocol dialog, then it
 * obtains storage and phone-state permissions and asks SplashViewModel to fetch host config, login
 * state and a boot image. Two LiveData observers each set a completion flag. Only when both have
 * fired does the screen either run the CountDownView over the boot image or wait one second.
 * Navigation then goes to the main or login route depending on the login result. Tapping the
 * running countdown skips it, and every navigation path ends by finishing this activity.
 */
package com.talbevia.live.activity.splash

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.PermissionChecker
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.permission.PermissionCallback
import com.pince.prouter.PRouter
import com.pince.ut.MainThreadHelper
import com.pince.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.PhonePemissionDialog
import com.galmeto.biz.login.ProtocolDialog
import kotlinx.android.synthetic.main.activity_splash.*
import web.WebActivity

class SplashActivity : BaseActivity<SplashViewModel>() {

    /**
     * Set only when the fetched boot image has a non-empty image string; whether it is null
     * decides between the visible countdown and the plain one-second delay.
     */
    private var bootImg: BootImg? = null
    /**
     * bootDone and loginDone are the two gates of startCountdownIfReady; each observer sets its
     * flag even when the delivered value is null, so a failed fetch still counts as done.
     */
    private var bootDone: Boolean = false
    private var loginDone: Boolean = false
    /**
     * Stays false when the login result is null, which sends navigation to the login route.
     */
    private var loggedIn: Boolean = false
    lateinit var protocolDialog: ProtocolDialog

    /**
     * Both observers call this, so whichever result arrives second passes the check and the
     * countdown or delay starts only after both are in, in either order. If an observer fires
     * again afterwards, this runs again.
     */
    private fun startCountdownIfReady() {
        if (bootDone && loginDone) {
            if (bootImg != null) {
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } else {
                // With no boot image there is nothing to show, so navigation simply happens one
                // second later on the main thread.
                MainThreadHelper.postDelayed(Runnable { navigateToNextScreen() }, 1000)
            }
        }
    }

    private fun navigateToNextScreen() {
        if (loggedIn) {
            navigateToMain()
        } else {
            navigateToLogin()
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_splash

    /**
     * Both permissions must be granted; a single missing one sends the flow through
     * requestPermissions instead of fetching directly.
     */
    protected fun checkPermissionsGranted(): Boolean {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both outcomes end in viewModel.startFetch: immediately on grant, or on denial after the
     * explanation dialog is dismissed, so the splash flow continues even without the permissions.
     */
    private fun requestPermissions() {
        permissionHelper.requestPermissions(
                mapOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE to "文件读写权限",
                        Manifest.permission.READ_PHONE_STATE to "读取手机状态"),
                object : PermissionCallback {
                    override fun onGranted() {
                        LogUtil.d("获取文件读取权限,手机状态权限成功")
                        viewModel.startFetch()
                    }

                    override fun onDenied(permission: String?, message: String?) {
                        LogUtil.d("获取文件读取权限,手机状态权限失败")
                        val toast = Toast.makeText(this@SplashActivity, "APP需要获取相关权限才能运行", Toast.LENGTH_SHORT)
                        toast.show()
                        PhonePemissionDialog().apply {
                            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                }

                                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogNegativeClick(dialog, any)
                                }

                                override fun onDismiss(dialog: DialogFragment, any: Any) {
                                    super.onDismiss(dialog, any)
                                    viewModel.startFetch()
                                }
                            })
                        }.show(supportFragmentManager)
                    }
                }
        )
    }

    /**
     * Reads the flag from the "protocolConfig" preferences and yields false when it was never
     * written.
     */
    fun isProtocolAccepted(): Boolean {
        return SpUtil.getSp("protocolConfig").getBoolean("isReadProtocol", false)
    }

    override fun observeLiveData() {
        viewModel.bootImgLiveData.observe(this, Observer<BootImg> {
            bootDone = true
            // A null boot image, or one with an empty image string, leaves ivCover hidden and
            // bootImg null, which sends startCountdownIfReady down the one-second delay branch.
            it?.let { bootImg ->
                if (bootImg.image.isNotEmpty()) {
                    // The referer is stored only when non-empty, so an empty value never
                    // overwrites an earlier one.
                    if (!TextUtils.isEmpty(bootImg.last_referer)) {
                        UserInfoManager.setLastReferer(bootImg.last_referer)
                    }
                    this@SplashActivity.bootImg = bootImg
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.with(this).url(bootImg.image).into(ivCover)
                    // The cover opens a web page only when href is non-empty; otherwise the image
                    // is shown without a click action.
                    if (bootImg.href.isNotEmpty()) {
                        ivCover.setOnClickListener {
                            val webTransportModel = WebTransportModel()
                            webTransportModel.url = bootImg.href
                            webTransportModel.title = bootImg.title
                            WebActivity.start(this@SplashActivity, webTransportModel)
                        }
                    }
                }
            }
            startCountdownIfReady()
        })

        viewModel.loginModelLiveData.observe(this, Observer<Boolean> {
            loginDone = true
            // A null login value leaves loggedIn at its previous value while still marking the
            // login step done.
            it?.let {
                loggedIn = it
            }
            startCountdownIfReady()
        })
    }

    @SuppressLint("LogNotTimber")
    override fun setViewData(savedInstanceState: Bundle?) {
        //获取语音开关状态
        viewModel.fetchSocialSwitchs()
        // The voice switch is fetched independently of the splash flow and only updates
        // ConstantCacha.isSvoice; it does not gate navigation.
        viewModel.socialSwitchLiveData.observe(this, Observer<Switch> {
            it?.let {
                ConstantCacha.isSvoice = it.isSwitchs()
            }
        })

        // Skipping works only while the countdown runs; a tap before it starts or after it ends
        // does nothing.
        cdvTime.setOnClickListener {
            if (cdvTime.isRunning()) {
                cdvTime.stop()
                navigateToNextScreen()
            }
        }

        cdvTime.setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                navigateToNextScreen()
            }
        })

        // Both buttons continue the same way: fetch at once if permissions are already granted,
        // otherwise request them first.
        protocolDialog = ProtocolDialog.TipBuild().setDialogListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                if (checkPermissionsGranted()) {
                    viewModel.startFetch()
                } else {
                    requestPermissions()
                }
            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                if (checkPermissionsGranted()) {
                    viewModel.startFetch()
                } else {
                    requestPermissions()
                }
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                super.onDismiss(dialog, any)
            }
        }).build()

        // Start of the flow: before acceptance the dialog's buttons lead on, afterwards
        // permissions are requested directly, and requestPermissions then triggers startFetch.
        if (!isProtocolAccepted()) {
            protocolDialog.show(supportFM)
        } else {
            requestPermissions()
        }
    }

    /**
     * Finishing after routing removes the splash screen from the back stack, so Back does not
     * return here.
     */
    private fun navigateToLogin() {
        PRouter.start(this, "/login/login")
        finish()
    }

    private fun navigateToMain() {
        PRouter.start(this, "/main/main")
        finish()
    }

    override fun isToolBarEnable(): Boolean = false
}

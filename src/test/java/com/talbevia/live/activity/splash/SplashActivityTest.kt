/*
 * Robolectric tests of the splash screen's routes to sign-in or to the main screen, with a local
 * BackendServer serving the host config. setUp keeps the server's port for tests that repoint the
 * URLs, leaves API_HOST empty and grants the two permissions. Each test sets the protocol flag,
 * signed-in user and server data it needs, builds SplashActivity and checks through next which
 * activity it starts and when.
 */
package com.talbevia.live.activity.splash

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.galmeto.backend.BackendServer
import com.galmeto.backend.await
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolDialog
import com.google.gson.Gson
import com.pince.ut.SpUtil
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.widght.CountDownView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private var port = 0

    @Before
    fun setUp() {
        port = BackendServer.start(0)
        // Tests that make the config fail set API_HOST themselves.
        EnvironmentConfig.API_HOST = ""
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:$port/config/host"
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Gives the class name of the next started activity, or null; this takes the intent, so a
     * second call sees the one after it.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun firstStart_protocolAccepted_skipOpensSignIn() {
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = a.supportFragmentManager.findFragmentByTag("ProtocolDialog") as ProtocolDialog
        dialog.view!!.findViewById<View>(R.id.btnDialogPositive).performClick()
        // Accepting is stored, and with the flag set no dialog appears, as the next test sets up
        // by hand.
        assertTrue(SpUtil.getSp("protocolConfig").getBoolean("isReadProtocol", false))
        val countDown = a.findViewById<CountDownView>(R.id.cdvTime)
        await("boot image countdown") { countDown.isRunning() }
        // Tapping the running countdown skips it; with no signed-in user, the next screen is
        // sign-in.
        countDown.performClick()
        assertEquals(LoginActivity::class.java.name, next(a))
    }

    @Test
    fun configFails_signedInUserReachesMainAfterCountdown() {
        SpUtil.getSp("protocolConfig").putBoolean("isReadProtocol", true)
        // A path the server does not serve, so the config fetch fails.
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:$port/no-such-config"
        EnvironmentConfig.API_HOST = "http://127.0.0.1:$port/"
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1001}", LoginModel::class.java))
        // Sets up a signed-in user, with a login model and user info for uid 1001.
        UserInfoManager.updateUserInfo(Gson().fromJson("{\"uid\":\"1001\"}", UserInfo::class.java))
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(a.supportFragmentManager.findFragmentByTag("ProtocolDialog"))
        val countDown = a.findViewById<CountDownView>(R.id.cdvTime)
        await("boot image countdown") { countDown.isRunning() }
        // Four seconds of looper time run the countdown out without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, next(a))
    }

    @Test
    fun noBootImage_newUserSignsInAfterOneSecond_reachesMain() {
        SpUtil.getSp("protocolConfig").putBoolean("isReadProtocol", true)
        // An empty image in the boot data means there is no boot image to count down.
        BackendServer.db.getAsJsonObject("boot").addProperty("image", "")
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for both replies, so the wait below starts from a known point.
        await("login and boot replies") { a.viewModel.loginModelLiveData.value == false && a.viewModel.bootImgLiveData.value != null }
        // 999 ms start nothing and 1 more ms does, so the screen moves on at exactly 1000 ms; peek
        // leaves the intent in place for the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertNull(shadowOf(a).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val signIn = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, signIn.component?.className)
        // Builds the sign-in screen from the started intent; its form is read by position, as in
        // StartApp.
        val login = Robolectric.buildActivity(LoginActivity::class.java, signIn).setup().get()
        val form = login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("13800001003")
        (form.getChildAt(1) as EditText).setText("123456")
        form.getChildAt(2).performClick()
        var main: String? = null
        // Keeps the first non-null result, since next takes the intent when it reads it.
        await("signed in") { main = next(login); main != null }
        assertEquals(MainActivity::class.java.name, main)
    }
}

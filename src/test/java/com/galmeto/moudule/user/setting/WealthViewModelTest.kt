/*
 * Walks WealthViewModel through locking the coin box, saving, taking out, loading and sending an
 * SMS code. It runs against a BackendServer started inside the test and stopped after it.
 */
package com.galmeto.moudule.user.setting

import android.os.Looper
import com.galmeto.backend.BackendServer
import com.galmeto.backend.await
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WealthViewModelTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun lockSaveTakeOut_thenTheBoxHoldsTheRest() {
        EnvironmentConfig.API_HOST = "http://127.0.0.1:${BackendServer.start(0)}/"
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1005}", LoginModel::class.java))
        val vm = WealthViewModel(RuntimeEnvironment.getApplication())

        // Locks with 1111, saves 100 and takes out 30, so the loaded box holds 100 − 30 = 70.
        vm.lockBox2("1111", "1111")
        await("locked") { vm.lockBoxLiveData.value == true }
        vm.saveCoin2("100")
        await("saved") { vm.saveLiveData.value == "" }
        vm.takeoutCoin2("30", "1111")
        await("taken out") { vm.outLiveData.value == "" }
        vm.loadMyWealthBox()
        await("loaded") { vm.wealthLiveData.value != null }
        assertEquals(70, vm.wealthLiveData.value!!.boxCoin)

        // A wrong password and 71 of the remaining 70 coins are refused with the backend's
        // messages. Differing lock arguments set false.
        vm.takeoutCoin2("10", "0000")
        await("wrong password") { vm.outLiveData.value == "保险箱密码错误" }
        vm.takeoutCoin2("71", "1111")
        await("too many coins") { vm.outLiveData.value == "超出保险箱中的金币" }
        vm.lockBox2("1", "2")
        await("lock refused") { vm.lockBoxLiveData.value == false }

        // An empty number must send nothing: after 200 ms and a looper pass, the backend's sms
        // record is still empty.
        vm.sendSmsCode("")
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, BackendServer.db.getAsJsonObject("sms").size())
        vm.sendSmsCode("13800001005")
        await("sms sent") { vm.seedMsgLiveData.value == "1" }
    }
}

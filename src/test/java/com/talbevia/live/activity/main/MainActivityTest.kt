package com.talbevia.live.activity.main

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmeto.backend.BackendServer
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.PKRankListFragment
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.widght.BottomTabLayoutView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        EnvironmentConfig.API_HOST = "http://127.0.0.1:${BackendServer.start(0)}/"
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun await(what: String, cond: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail(what)
    }

    private fun open(svoice: Boolean, test: (MainActivity) -> Unit) {
        ConstantCacha.isSvoice = svoice
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1003,\"token\":\"tk1003\"}", LoginModel::class.java))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        test(controller.get())
        controller.pause().stop().destroy()
    }

    private fun MainActivity.tabs() = findViewById<BottomTabLayoutView>(R.id.bottomTabLayout)
    private fun MainActivity.label(i: Int) = (tabs().getChildAt(i) as ViewGroup).getChildAt(1) as TextView

    @Test
    fun tabsFollowPager_startDialogs_firstPushEntersRoom() = open(true) { a ->
        val pager = a.findViewById<ViewPager>(R.id.mainPager)
        assertEquals(4, a.tabs().childCount)
        a.tabs().getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(a.getColor(R.color.tab_selected_talbevia), a.label(1).currentTextColor)
        assertEquals(a.getColor(R.color.tab_normal_talbevia), a.label(2).currentTextColor)

        val fm = a.supportFragmentManager
        await("start-up dialogs") {
            fm.fragments.any { it is SignDialog } && fm.fragments.any { it is FirstPushDialog } &&
                    ShadowDialog.getShownDialogs().any { it is android.support.v7.app.AlertDialog }
        }
        assertTrue(ConstantCacha.isXBCharge)
        fm.fragments.first { it is FirstPushDialog }.view!!.findViewById<View>(R.id.btnDialogPositive).performClick()
        await("room entered") { a.viewModel.enterRoomData.value?.liveModel?.roomid == 1 }
    }

    @Test
    fun svoiceOff_dropsLiveTab() = open(false) { a ->
        assertEquals(3, a.tabs().childCount)
        assertEquals("问答", a.label(0).text)
    }

    @Test
    fun pkRank_todayThenYesterday() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PKRankListFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The header is a row of the list: found once the list has laid it out.
        fun viewer() = fragment.view!!.findViewById<TextView?>(R.id.tvViewerName)?.text
        await("daily pair") { viewer() == "路人甲" && fragment.rankListAdapter.data.size == 2 }
        fragment.view!!.findViewById<View>(R.id.tvYesterday).performClick()
        await("yesterday pair") { viewer() == "会员小王" }
        assertEquals("夜莺", fragment.rankListAdapter.data[0].nickname)
    }
}

/*
 * Robolectric tests of the main screen's tabs, start-up dialogs and home list, and of the PK rank
 * list fragment, against a local BackendServer. setUp reads the host config straight from that
 * server and puts it in EnvironmentConfig's cache before any activity starts; tearDown stops the
 * server. open sets the svoice flag and a signed-in user, runs one test body on a fresh
 * MainActivity and then takes it down. rankFragment instead hosts the rank fragment alone in a
 * plain FragmentActivity. Tests change BackendServer.db before building a screen to shape what it
 * loads.
 */
package com.talbevia.live.activity.main

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmeto.backend.BackendServer
import com.galmeto.backend.await
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SocketIOUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.PKRankListFragment
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.talbevia.live.widght.BottomTabLayoutView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // The config reply wraps the HostConfig in a data member.
        val reply = URL("http://127.0.0.1:${BackendServer.start(0)}/config/host").readText()
        EnvironmentConfig.updateCahceConfig(Gson().fromJson(JsonParser.parseString(reply).asJsonObject["data"], HostConfig::class.java))
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun open(svoice: Boolean, test: (MainActivity) -> Unit) {
        // This must be set before the activity is built, since it decides the tab count: 4 with it
        // on and 3 with it off.
        ConstantCacha.isSvoice = svoice
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1003,\"token\":\"tk1003\"}", LoginModel::class.java))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        test(controller.get())
        // Taking the activity down and running the work it posted ends one opening before a next
        // open in the same test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.tabs() = findViewById<BottomTabLayoutView>(R.id.bottomTabLayout)
    /**
     * The second child of each tab is its label.
     */
    private fun MainActivity.label(i: Int) = (tabs().getChildAt(i) as ViewGroup).getChildAt(1) as TextView

    @Test
    fun tabsFollowPager_startDialogs_firstPushEntersRoom() = open(true) { a ->
        val pager = a.findViewById<ViewPager>(R.id.mainPager)
        assertEquals(4, a.tabs().childCount)
        // A tab click moves the pager, and setting the pager restyles the labels, so the link
        // works both ways.
        a.tabs().getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(a.getColor(R.color.tab_selected_talbevia), a.label(1).currentTextColor)
        assertEquals(a.getColor(R.color.tab_normal_talbevia), a.label(2).currentTextColor)

        val fm = a.supportFragmentManager
        // These arrive at their own pace, so the test waits for all of them together.
        await("start-up dialogs") {
            fm.fragments.any { it is SignDialog } && fm.fragments.any { it is FirstPushDialog } &&
                    ShadowDialog.getShownDialogs().any { it is android.support.v7.app.AlertDialog } &&
                    SocketIOUtils.getInstance().getAuthed()
        }
        assertTrue(ConstantCacha.isXBCharge)
        // Confirming the first-push dialog must take the activity into room 1.
        fm.fragments.first { it is FirstPushDialog }.view!!.findViewById<View>(R.id.btnDialogPositive).performClick()
        await("room entered") { a.viewModel.enterRoomData.value?.liveModel?.roomid == 1 }
    }

    @Test
    fun svoiceOff_dropsLiveTab() = open(false) { a ->
        assertEquals(3, a.tabs().childCount)
        assertEquals("问答", a.label(0).text)
    }

    @Test
    fun youthDialog_onFirstOpeningOfTheDayOnly() {
        // Both openings run in one test, so the second sees what the first stored and gets no
        // youth dialog.
        open(true) { a -> assertTrue(a.supportFragmentManager.fragments.any { it is YouthModeDialog }) }
        open(true) { a -> assertFalse(a.supportFragmentManager.fragments.any { it is YouthModeDialog }) }
    }

    @Test
    fun refreshCallback_ignoredOffTabZero() {
        val lives = BackendServer.db.getAsJsonArray("lives")
        // Twelve more copies of the first room make the list long enough to scroll 200px.
        repeat(12) { lives.add(lives[0]) }
        open(true) { a ->
            val list = a.findViewById<RecyclerView>(R.id.rvHome)
            await("rooms") { list.childCount > 0 }
            list.scrollBy(0, 200)
            // Scrolling down on tab zero changes label 0 to the refresh text.
            assertEquals("刷新", a.label(0).text)
            // Off tab zero, scrolling back up must leave that label unchanged.
            a.findViewById<ViewPager>(R.id.mainPager).currentItem = 1
            list.scrollBy(0, -200)
            assertEquals("刷新", a.label(0).text)
        }
    }

    private fun rankFragment(): PKRankListFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PKRankListFragment.newInstance()
        // commitNow makes the fragment's view exist by the time this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun pkRank_todayThenYesterday_restyled_emptyAuidHidesHeader() {
        val fragment = rankFragment()
        // The header is a row of the list: found once the list has laid it out.
        fun text(id: Int) = fragment.view!!.findViewById<TextView?>(id)
        // Waits for the daily header and two list rows.
        await("daily pair") { text(R.id.tvViewerName)?.text == "路人甲" && fragment.rankListAdapter.data.size == 2 }
        assertEquals("520" to "1314", text(R.id.tvViewerNum)!!.text.toString() to text(R.id.tvAnchorNum)!!.text.toString())
        // Tapping the yesterday tab restyles both tabs and loads the other day's pair.
        text(R.id.tvYesterday)!!.performClick()
        assertEquals(fragment.requireContext().getColor(R.color.color_414D92), text(R.id.tvYesterday)!!.currentTextColor)
        assertEquals(fragment.requireContext().getColor(R.color.color_99FFFFFF), text(R.id.tvToday)!!.currentTextColor)
        await("yesterday pair") { text(R.id.tvViewerName)?.text == "会员小王" }
        assertEquals("夜莺", fragment.rankListAdapter.data[0].nickname)
        // Without an auid in the daily data, the header root is hidden.
        BackendServer.db.getAsJsonObject("pk").getAsJsonObject("daily").remove("auid")
        text(R.id.tvToday)!!.performClick()
        await("no anchor") { fragment.view!!.findViewById<View>(R.id.rlHeaderRoot).visibility == View.GONE }
        assertEquals("小美", fragment.rankListAdapter.data[0].nickname)
    }

    // At this density the header is taller than the 440px range, so raw progress runs past 0.8.
    @Test
    @Config(qualifiers = "xxxhdpi")
    fun pkRank_scrollProgress_above08CountsAsOne() {
        val rows = BackendServer.db.getAsJsonObject("pk").getAsJsonObject("daily").getAsJsonArray("list")
        repeat(10) { rows.add(rows[0]) }
        val fragment = rankFragment()
        // Starts at -1, which the asserts below never expect, so a listener that was never called
        // fails them.
        var progress = -1f
        fragment.scrollProgressListener = { progress = it }
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        await("rows") { list.childCount > 3 }
        // Scrolling 220 of the 440px range gives 220/440 = 0.5.
        list.scrollBy(0, 220)
        assertEquals(0.5f, progress)
        // At 380px, 380/440 is about 0.86, which is above 0.8, so the reported progress is 1.
        list.scrollBy(0, 160)
        assertEquals(1f, progress)
    }
}

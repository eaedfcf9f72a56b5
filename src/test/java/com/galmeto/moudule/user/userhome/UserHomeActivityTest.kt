/*
 * Robolectric tests of the user home page, run against a local BackendServer whose port setUp
 * writes into API_HOST and which tearDown stops. Each test calls open, which signs in a viewer
 * uid, starts the page of another uid through its ARouter route and waits until the name is bound.
 * The test then drives views by id and checks the views, the latest toast, the activity's view
 * model or BackendServer.db. The small helpers read a view's text, its visibility and the data
 * pager's page count.
 */
package com.galmeto.moudule.user.userhome

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.backend.BackendServer
import com.galmeto.backend.await
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserHomeActivityTest {

    @Before
    fun setUp() {
        // API calls go to the port that BackendServer.start returns on this machine.
        EnvironmentConfig.API_HOST = "http://127.0.0.1:${BackendServer.start(0)}/"
    }

    @After
    fun tearDown() = BackendServer.stop()

    // Opens uid's page through its route, as viewer.
    private fun open(viewer: Int, uid: Int): UserHomeActivity {
        // The viewer is whoever UserInfoManager holds as logged in, built from JSON with only a
        // uid.
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":$viewer}", LoginModel::class.java))
        val app = RuntimeEnvironment.getApplication()
        // Navigating with the application context only records the started intent in Robolectric;
        // the next line takes that intent and builds the activity from it, so the uid extra
        // reaches the page.
        ARouter.getInstance().build("/userCenter/userHome").withInt("uid", uid).navigation(app)
        val a = Robolectric.buildActivity(UserHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // An empty name means the page data has not arrived and been bound yet, so every test
        // starts after that point.
        await("page rendered") { a.homeText(R.id.tvName).isNotEmpty() }
        return a
    }

    private fun UserHomeActivity.homeText(id: Int) = findViewById<TextView>(id).text.toString()
    private fun UserHomeActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun UserHomeActivity.pages() = findViewById<ViewPager>(R.id.vpDataPages).adapter!!.count

    @Test
    fun anchorPage_followFlips_photoUnderReviewToasts() {
        val a = open(1003, 1001)
        assertEquals("小美", a.homeText(R.id.tvName))
        assertTrue(a.shown(R.id.miData) && a.shown(R.id.llFansRank) && a.shown(R.id.llInLiving))
        // This page has two data pages; the page of uid 1005 has one (see plainUserPage).
        assertEquals(2, a.pages())
        assertEquals("已关注", a.homeText(R.id.tvFollow))

        a.findViewById<View>(R.id.llFollow).performClick()
        await("unfollowed") { a.homeText(R.id.tvFollow) == "关注" }
        assertTrue(!a.findViewById<View>(R.id.tvFollow).isSelected)
        // The follow click must reach the backend: user 1003's follow list in the server's data no
        // longer holds 1001.
        val me = BackendServer.db.getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1003 }
        assertTrue(me.getAsJsonArray("follow").none { it.asInt == 1001 })

        val photos = a.findViewById<RecyclerView>(R.id.rcvPhoto)
        // Rows bind after the page data, so the test waits until the second row exists before
        // tapping it.
        await("photos listed") { photos.findViewHolderForAdapterPosition(1) != null }
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("相片审核中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun socialSections_followEachNewInfo() {
        val a = open(1003, 1001)
        // Builds the page data directly, without the server, with the given JSON items in its
        // photo and video arrays.
        fun info(photo: String, video: String) = Gson().fromJson("{\"uid\":1001,\"photo\":[$photo],\"video\":[$video]}", UserHomePageModel::class.java)
        val media = "{\"url\":\"x\",\"status\":\"0\"}"
        // With no photos and no videos, llBack shows and llContent is hidden; each later call adds
        // media and checks which sections appear.
        a.socialFragment!!.setUserInfo(info("", ""))
        assertTrue(a.shown(R.id.llBack) && !a.shown(R.id.llContent))
        a.socialFragment!!.setUserInfo(info(media, ""))
        assertTrue(!a.shown(R.id.llBack) && a.shown(R.id.llContent) && a.shown(R.id.rcvPhoto) && !a.shown(R.id.icvVideo))
        a.socialFragment!!.setUserInfo(info(media, media))
        assertTrue(a.shown(R.id.rcvPhoto) && a.shown(R.id.rlVideo) && a.shown(R.id.icvVideo))
    }

    @Test
    fun plainUserPage_showsPersonDataAlone() {
        val a = open(1003, 1005)
        a.findViewById<View>(R.id.ivAvatar).performClick() // withObject needs ARouter's JSON provider
        assertEquals(1, a.pages())
        assertTrue(!a.shown(R.id.miData) && !a.shown(R.id.llFansRank) && !a.shown(R.id.llInLiving))
        // GONE rather than INVISIBLE, so the row takes no space.
        assertEquals(View.GONE, a.findViewById<View>(R.id.llFamilyName).visibility)
        await("person data shown") { a.homeText(R.id.tvDataNickname) == "会员小王" }
    }

    @Test
    fun secretRoom_asksPassword_onlyTheRightOneEnters() {
        val a = open(1003, 1004)
        fun tryPassword(pwd: String) {
            a.findViewById<View>(R.id.llInLiving).performClick()
            // Runs the queued main-thread work so the dialog fragment is attached and has a view
            // before it is searched.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = a.supportFragmentManager.findFragmentByTag("SecretDialog")!!.view!!
            dialog.findViewById<EditText>(R.id.etSecret).setText(pwd)
            dialog.findViewById<View>(R.id.tvSecretSure).performClick()
        }
        tryPassword("1234")
        await("wrong password toasted") { ShadowToast.getTextOfLatestToast() == "房间密码错误" }
        assertNull(a.viewModel.getEnterRoom().value)
        tryPassword("8888")
        await("entered") { a.viewModel.getEnterRoom().value != null }
        assertNotNull(a.viewModel.getEnterRoom().value!!.enterModel)
    }

    @Test
    fun prohibitedViewer_getsTheNotice() {
        val a = open(1005, 1001)
        // The block list is added to 1001's server data after the page has loaded, so it is
        // checked when the live entry is tapped, not when the page opens.
        BackendServer.db.getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1001 }.add("black", Gson().toJsonTree(listOf(1005)))
        a.findViewById<View>(R.id.llInLiving).performClick()
        await("prohibit notice") { a.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        assertNull(a.viewModel.getEnterRoom().value)
    }
}

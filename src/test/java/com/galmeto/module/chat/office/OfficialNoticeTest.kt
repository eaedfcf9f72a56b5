/*
 * Tests OfficialNoticeActivity against BackendServer. It covers page order and paging on pull,
 * taps on a notice, the empty text, and recovery after a failed load. Tests replace the backend's
 * officials array, and the seed captured in setUp is put back after each one. Loads finish on
 * other threads, so waitFor runs the main looper while polling.
 */
package com.galmeto.module.chat.office

import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.backend.BackendServer
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.android.controller.ActivityController
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
class OfficialNoticeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds whatever officials array the backend had before this test replaced it.
     */
    private lateinit var seed: JsonArray

    @Before
    fun setUp() {
        EnvironmentConfig.API_HOST = "http://127.0.0.1:$port/"
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1001,\"token\":\"tk1001\"}", LoginModel::class.java))
        seed = BackendServer.db.getAsJsonArray("officials")
    }

    @After
    fun tearDown() = BackendServer.db.add("officials", seed)

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(check())
    }

    private fun open(): ActivityController<OfficialNoticeActivity> {
        ARouter.getInstance().build("/message/official").navigation(app)
        // There is no idle after setup here, so callers wait for the load with waitFor.
        return Robolectric.buildActivity(OfficialNoticeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun list(c: ActivityController<*>) = c.get().findViewById<RecyclerView>(R.id.officialRv)
    private fun adapter(c: ActivityController<*>) = list(c).adapter as OfficialMessageAdapter
    private fun titles(c: ActivityController<*>) = adapter(c).data.map { it.title }

    /**
     * Scrolls the row into view and maps its contentView's bounds into the RecyclerView's
     * coordinates. It then sends a down and an up at their centre to the RecyclerView, so the tap
     * reaches the child through the list's own touch dispatch.
     */
    private fun tapContent(c: ActivityController<*>, position: Int) {
        val rv = list(c)
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val child = rv.layoutManager!!.findViewByPosition(position)!!.findViewById<android.view.View>(R.id.contentView)
        val r = Rect(0, 0, child.width, child.height).also { rv.offsetDescendantRectToMyCoords(child, it) }
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsPage1SortedByTime_pullAppendsPage2_tapOnHrefOpensIt() {
        // The seed is stored reversed, yet the first page must come out as these three in time
        // order.
        BackendServer.db.add("officials", JsonArray().apply { seed.reversed().forEach { add(it) } })
        val c = open()
        waitFor { titles(c).size == 3 }
        assertEquals(listOf("规范", "更新", "提醒"), titles(c))

        // The pull must add the second page below the first instead of replacing it.
        c.get().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { titles(c).size == 5 }
        assertEquals(listOf("规范", "更新", "提醒", "欢迎", "活动"), titles(c))

        // A tap on row 3 starts nothing. Row 4 starts WebActivity, carrying a WebTransportModel
        // with the title asserted below.
        tapContent(c, 3)
        assertNull(shadowOf(c.get()).nextStartedActivity)
        tapContent(c, 4)
        val web = shadowOf(c.get()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("公告详情", (web.extras!!.get("model") as WebTransportModel).title)
    }

    @Test
    fun noNotices_showsTheEmptyText() {
        BackendServer.db.add("officials", JsonArray())
        val c = open()
        waitFor { adapter(c).emptyView.isShown }
        assertEquals("还没有收到过官方公告", (adapter(c).emptyView as android.widget.TextView).text.toString())
    }

    @Test
    fun failedLoad_endsTheRefresh_soTheNextPullLoadsPage1() {
        // Requests first go to port 1, so the initial load fails, the live data holds null, and
        // the empty view shows.
        EnvironmentConfig.API_HOST = "http://127.0.0.1:1/"
        val c = open()
        var failed = false
        ViewModelProviders.of(c.get()).get(OfficialViewModel::class.java).OfficialMsgBeanLiveData.observeForever { failed = it == null }
        waitFor { failed }
        assertTrue(adapter(c).emptyView.isShown)
        EnvironmentConfig.API_HOST = "http://127.0.0.1:$port/"
        // The expected titles are page 1 of the restored seed, so the failed load must not have
        // advanced the paging.
        c.get().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { titles(c) == listOf("欢迎", "活动", "规范") }
    }

    companion object {
        /**
         * The server starts on first access and is shared by every test in the class.
         */
        private val port by lazy { BackendServer.start(0) }
    }
}

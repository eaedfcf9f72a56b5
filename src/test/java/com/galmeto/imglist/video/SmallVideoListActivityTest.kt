/*
 * Opens SmallVideoListActivity through its ARouter route with three videos. It checks which url
 * the ShadowMediaPlayer plays, and in what state, as the user taps and pages, and also that an
 * empty list opens without rows. The route is navigated with the application context, and the
 * Intent it starts is taken back with nextStartedActivity to build the activity.
 */
package com.galmeto.imglist.video

import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.imglist.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmallVideoListActivityTest {

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Sends a down and an up 50 ms apart at 10,10 in the row's coordinates, then gives the looper
     * 1000 ms so the resulting work runs before the next assertion.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle(1000)
    }

    @Test
    fun playsTheChosenVideo_tapPausesAndResumes_pagingPlaysTheNext() {
        val urls = (0..2).map { "http://127.0.0.1:1/v$it.mp4" }
        urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60000, 0)) }
        // The create listener reassigns this whenever a MediaPlayer is created, so it holds the
        // newest one.
        lateinit var player: ShadowMediaPlayer
        ShadowMediaPlayer.setCreateListener { _, created -> player = created }
        val videos = ArrayList(urls.map { Gson().fromJson("{\"url\":\"$it\",\"status\":\"0\"}", PhotoOrVideoBeen::class.java) })

        val app = RuntimeEnvironment.getApplication()
        // Position 1 makes the middle video the one to start with.
        ARouter.getInstance().build("/VideoWatch/SmallVideoList").withParcelableArrayList("video_lists", videos).withInt("position", 1).navigation(app)
        val activity = Robolectric.buildActivity(SmallVideoListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle(1000)
        assertEquals(DataSource.toDataSource(urls[1]), player.dataSource)
        assertEquals(State.STARTED, player.state)

        val list = activity.findViewById<RecyclerView>(R.id.rvVideoList)
        val row = list.layoutManager!!.findViewByPosition(1)!!
        tap(row)
        assertEquals(State.PAUSED, player.state)
        tap(row)
        assertEquals(State.STARTED, player.state)

        // 3000 ms of looper time covers the smooth scroll settling on row 2 and the next video
        // starting.
        list.smoothScrollToPosition(2)
        idle(3000)
        assertEquals(DataSource.toDataSource(urls[2]), player.dataSource)
        assertEquals(State.STARTED, player.state)
    }

    @Test
    fun emptyListOpensWithoutRows() {
        val app = RuntimeEnvironment.getApplication()
        // With no videos and no position extra, the list must still lay out zero children.
        ARouter.getInstance().build("/VideoWatch/SmallVideoList").withParcelableArrayList("video_lists", ArrayList<PhotoOrVideoBeen>()).navigation(app)
        val activity = Robolectric.buildActivity(SmallVideoListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle(1000)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvVideoList).childCount)
    }
}

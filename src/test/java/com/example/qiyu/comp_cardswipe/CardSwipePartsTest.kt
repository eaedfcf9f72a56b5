/*
 * Robolectric unit tests for four card-swipe helpers: the shake detector fed with built
 * accelerometer events, the per-type state and blank lists of CardBlankPresenter, keyboard height
 * and toggling in SoftKeyboardUtils, and the two buttons of the AlarmFragment dialog. Each test
 * builds what it needs from the Robolectric application or a set-up activity, and it runs the main
 * looper by hand wherever a dialog is shown.
 */
package com.example.qiyu.comp_cardswipe

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.example.qiyu.comp_cardswipe.bean.BlankListBean
import com.example.qiyu.comp_cardswipe.bean.NowStateBean
import com.example.qiyu.comp_cardswipe.dao.ShakeListener
import com.example.qiyu.comp_cardswipe.daoimp.CardBlankPresenter
import com.example.qiyu.comp_cardswipe.dialog.AlarmFragment
import com.example.qiyu.comp_cardswipe.util.SoftKeyboardUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class CardSwipePartsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun shakeListener_reportsFastChangesOutsideTheInterval() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The shadow sensor manager only offers sensors that are added to it, so the accelerometer
        // is registered before the listener is created.
        sensors.addSensor(accelerometer)
        var shakes = 0
        val listener = ShakeListener(app)
        listener.setOnShakeListener { shakes++ }
        // The listener registers itself in its constructor, so the shadow manager already holds it
        // without any further call.
        assertTrue(sensors.hasListener(listener, accelerometer))
        fun read(x: Float) = sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(x, 0f, 0f)).build())
        read(0f)
        Thread.sleep(200)
        read(20f) // at most 20 / 200 ms * 10000 = 1000: too slow
        read(300f) // inside 150 ms: dropped
        assertEquals(0, shakes)
        Thread.sleep(200)
        // The dropped reading left the last counted x at 20. This gives a change of 280 in about
        // 200 ms, or about 14000 on the scale of the comment above, far above the 1000 judged too
        // slow, so it counts as one shake.
        read(300f)
        assertEquals(1, shakes)
    }

    @Test
    fun cardBlankPresenter_keepsStateAndBlankListPerType() {
        CardBlankPresenter.saveNowState(app, "like", NowStateBean("1", "10:00"))
        assertEquals("1", CardBlankPresenter.getNowState(app, "like").state)
        // A type that was never saved yields null, not an empty state.
        assertNull(CardBlankPresenter.getNowState(app, "unlike"))
        // Removing from a list that has nothing saved is allowed and leaves it empty.
        CardBlankPresenter.removeBlank(app, BlankListBean("1"), "like")
        listOf("1", "2", "1").forEach { CardBlankPresenter.saveBlank(app, BlankListBean(it), "like") }
        CardBlankPresenter.saveBlank(app, BlankListBean("3"), "unlike")
        CardBlankPresenter.removeBlank(app, BlankListBean("1"), "like")
        // Saving the same uid twice keeps both entries, and removal drops only the first match. So
        // 1, 2, 1 minus 1 leaves 2, 1, and the other type's list is untouched.
        assertEquals(listOf("2", "1"), CardBlankPresenter.getBlankList(app, "like").map { it.uid })
        assertEquals(listOf("3"), CardBlankPresenter.getBlankList(app, "unlike").map { it.uid })
    }

    @Test
    fun softKeyboardUtils_heightShowingToggle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With no keyboard, the display's real height equals the activity's height, so the gap is
        // 0.
        assertEquals(0, SoftKeyboardUtils.getKeyboardHeight(activity))
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        display.setRealHeight(activity.resources.displayMetrics.heightPixels + 140)
        // Setting the real height 140 pixels above the activity's reported height reads as a
        // keyboard 140 pixels tall.
        assertEquals(140, SoftKeyboardUtils.getKeyboardHeight(activity))
        // A 140-pixel gap still does not count as showing.
        assertFalse(SoftKeyboardUtils.isKeyboardShowing(activity))
        val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        // Each call flips the input method's visibility, as the shadow reports it.
        SoftKeyboardUtils.toggleSoftInput2(activity)
        assertTrue(imm.isSoftInputVisible)
        SoftKeyboardUtils.toggleSoftInput2(activity)
        assertFalse(imm.isSoftInputVisible)
    }

    @Test
    fun alarmFragment_cancelReports1_sureReports2_thenCloses() {
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val picked = mutableListOf<Int>()
        // Each button gets a fresh dialog because a click closes it. Cancel has to report 1 and
        // sure has to report 2, in that order.
        for (button in listOf(R.id.tv_timeout_cancel, R.id.tv_timeout_sure)) {
            val alarm = AlarmFragment()
            alarm.clickItem = object : AlarmFragment.ClickItem {
                override fun onOptionSelected(type: Int) { picked += type }
            }
            alarm.updateAlarmContent("确定离开吗？")
            alarm.show(fm, "alarm")
            // Runs the show transaction so the dialog's view exists before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("确定离开吗？", alarm.view!!.findViewById<TextView>(R.id.tv_alarmcontent).text.toString())
            alarm.view!!.findViewById<View>(button).performClick()
            // Runs the dismiss that the click posted, so isAdded reflects it.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(alarm.isAdded)
        }
        assertEquals(listOf(1, 2), picked)
    }
}

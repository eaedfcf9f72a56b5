/*
 * A text badge driven by one Runnable that reposts itself each second. start, stop and isRunning
 * all work through the field left.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Splash skip badge: counts three seconds down as "跳过 N", then reports the end. */
class CountDownView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun onFinish()
    }

    private var listener: OnCountDownFinishListener? = null
    /** Seconds left; 0 when not running. */
    private var left = 0

    private val tick = object : Runnable {
        override fun run() {
            // start sets left to 4 and runs this at once, so the badge shows 3, then 2, then 1, a
            // second apart. The run that brings left to 0 calls onFinish.
            if (--left > 0) {
                text = "跳过 $left"
                postDelayed(this, 1000)
            } else {
                listener?.onFinish()
            }
        }
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.listener = listener
    }

    fun start() {
        // Clearing any pending tick first keeps a restart from running two countdowns.
        removeCallbacks(tick)
        left = 4
        tick.run()
    }

    fun stop() {
        // This stops silently: onFinish is not called.
        removeCallbacks(tick)
        left = 0
    }

    fun isRunning(): Boolean = left > 0
}

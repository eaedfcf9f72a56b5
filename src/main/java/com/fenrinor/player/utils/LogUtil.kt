/*
 * Writes debug messages to Logcat, all under the one tag Player.
 */
package com.fenrinor.player.utils

import android.util.Log

object LogUtil {
    fun d(msg: String) {
        Log.d("Player", msg)
    }
}

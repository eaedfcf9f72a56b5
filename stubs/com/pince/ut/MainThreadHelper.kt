/* Stand-in for pince ut MainThreadHelper: runs work later on the main thread. */
package com.pince.ut

import android.os.Handler
import android.os.Looper

object MainThreadHelper {
    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis)
    }
}

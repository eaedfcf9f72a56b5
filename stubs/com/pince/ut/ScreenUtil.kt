/* Stand-in for pince ut ScreenUtil: the screen width in pixels. */
package com.pince.ut

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = AppCache.getContext().resources.displayMetrics.widthPixels
}

/* Stand-in for pince ut ViewUtil: dp to pixels on this screen. */
package com.pince.ut

object ViewUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * AppCache.getContext().resources.displayMetrics.density + 0.5f).toInt()
}

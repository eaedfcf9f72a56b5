package com.galmeto.base.utils

import android.content.Context

object ScreenUtils {
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

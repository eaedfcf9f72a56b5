package com.fenrinor.player.utils

import android.content.Context

/**
 * Last play position per source path, kept in SharedPreferences; an unknown path gives 0.
 */
object PalyerUtil {
    private fun prefs(context: Context) = context.getSharedPreferences("play_position", Context.MODE_PRIVATE)

    fun getPlayPosition(context: Context, path: String?): Int = prefs(context).getInt(path, 0)

    fun savePlayPosition(context: Context, path: String?, position: Int) {
        prefs(context).edit().putInt(path, position).apply()
    }
}

package com.example.qiyu.comp_cardswipe.util

import android.content.Context

/**
 * Strings kept per preferences file: a = put, f = get (null when absent).
 */
object SharedPreferencesTool {
    @JvmStatic
    fun a(context: Context, file: String, key: String, value: String?) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun f(context: Context, file: String, key: String): String? =
            context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null)
}

/* Stand-in for pince ut SpUtil: named SharedPreferences files of the application. */
package com.pince.ut

import android.content.Context
import android.content.SharedPreferences

object SpUtil {
    @JvmStatic
    fun getSp(name: String) = Sp(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

    /** getString hands back [def] itself when the key is absent. */
    class Sp(private val prefs: SharedPreferences) {
        fun getString(key: String, def: String?): String? = prefs.getString(key, def)

        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

        fun getBoolean(key: String, def: Boolean) = prefs.getBoolean(key, def)

        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }
}

/* Stand-in for pince json JsonUtil: JSON through Gson with its default settings. */
package com.pince.json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)
}

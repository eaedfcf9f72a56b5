package com.galmeto.base.utils

/** Labels for the live tab, one picked at random each time. */
object RandomMemu {
    private val lives = arrayOf("直播", "看直播", "热播", "开播啦")

    fun getLive(): String = lives.random()
}

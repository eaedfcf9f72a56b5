package com.fenrinor.player.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * Holds the one HTTP cache proxy of the process, made on first use.
 */
class HttpProxyCacheManager private constructor() {
    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context): HttpProxyCacheServer =
            proxy ?: HttpProxyCacheServer(context).also { proxy = it }

    companion object {
        private val instance = HttpProxyCacheManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

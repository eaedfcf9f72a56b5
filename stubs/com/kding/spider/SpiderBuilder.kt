/*
 * Stand-in for the kding spider's SpiderBuilder: fetches a page over HTTP within the timeout and
 * hands back the address written after the key in it ("<key> <address>", or with ':' / '=').
 * Callbacks come on the main thread; a failed fetch or a page without the key gives onError.
 */
package com.kding.spider

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern

class SpiderBuilder {
    interface SpiderCallback {
        fun onSuccess(url: String?, doc: SpiderDoc?)

        fun onError(e: Exception?)
    }

    private var timeout = 10000
    private var callback: SpiderCallback? = null
    private var key: String? = null
    private var url = ""

    fun timeout(millis: Int) = apply { timeout = millis }

    fun callback(callback: SpiderCallback) = apply { this.callback = callback }

    fun key(key: String?) = apply { this.key = key }

    fun url(url: String) = apply { this.url = url }

    fun start() {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val doc = SpiderDoc(fetch())
                val matcher = Pattern.compile(Pattern.quote(key.orEmpty()) + "\\s*[:=]?\\s*(\\S+)").matcher(doc.text)
                if (!matcher.find()) throw IOException("no address after the key in $url")
                val found = matcher.group(1)
                main.post { callback?.onSuccess(found, doc) }
            } catch (e: Exception) {
                main.post { callback?.onError(e) }
            }
        }.start()
    }

    private fun fetch(): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = timeout
        connection.readTimeout = timeout
        try {
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} from $url")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}

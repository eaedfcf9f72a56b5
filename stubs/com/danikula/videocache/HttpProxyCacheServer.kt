/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer: a loopback HTTP server that fetches the
 * original URL once into the app's cache folder and serves the cached file to the player.
 */
package com.danikula.videocache

import android.content.Context
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import kotlin.concurrent.thread

class HttpProxyCacheServer(context: Context) {
    private val cacheDir = File(context.cacheDir, "video-cache").apply { mkdirs() }
    private val server = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true) {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    fun getProxyUrl(url: String): String =
            "http://127.0.0.1:${server.localPort}/" + URLEncoder.encode(url, "UTF-8")

    // "GET /<encoded url> HTTP/1.1": the whole file, fetched first if not cached yet
    private fun serve(socket: Socket) {
        socket.use {
            val line = it.getInputStream().bufferedReader().readLine() ?: return
            val url = URLDecoder.decode(line.split(" ")[1].substring(1), "UTF-8")
            val name = BigInteger(1, MessageDigest.getInstance("MD5").digest(url.toByteArray())).toString(16)
            val file = File(cacheDir, name)
            if (!file.exists()) {
                val tmp = File.createTempFile(name, null, cacheDir)
                URL(url).openStream().use { input -> tmp.outputStream().use { out -> input.copyTo(out) } }
                tmp.renameTo(file)
            }
            val out = it.getOutputStream()
            out.write("HTTP/1.1 200 OK\r\nContent-Length: ${file.length()}\r\nConnection: close\r\n\r\n".toByteArray())
            file.inputStream().use { input -> input.copyTo(out) }
        }
    }
}

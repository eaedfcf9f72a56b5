/*
 * Stand-in for the app backend: the HTTP API behind com.galmeto.base.service and the socket.io
 * server of SocketIOUtils, both on loopback. Every reply is built from seed.json (beside this
 * file, or -Dbackend.seed) and the request; writes change the data in memory. A reply is
 * {"code":0,"msg":"","data":...}, or a non-zero code with the message on bad input.
 * start(0) returns the HTTP port; the config address is http://127.0.0.1:<port>/config/host.
 */
package com.galmeto.backend

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import javax.imageio.ImageIO

object BackendServer {
    /** The live data: the seed plus every write since start. */
    lateinit var db: JsonObject
    private var http: HttpServer? = null
    private var io: SocketIOServer? = null
    private var socketPort = 0
    private val gson = Gson()

    private class Bad(val code: Int, msg: String) : Exception(msg)

    private fun bad(msg: String, code: Int = 1): Nothing = throw Bad(code, msg)

    @JvmStatic
    fun main(args: Array<String>) {
        println("backend on port " + start(args.firstOrNull()?.toInt() ?: 8765))
    }

    @JvmStatic
    fun start(port: Int): Int {
        db = JsonParser.parseString(File(System.getProperty("backend.seed", "stubs/com/galmeto/backend/seed.json")).readText()).asJsonObject
        socketPort = ServerSocket(0).use { it.localPort }
        io = SocketIOServer(Configuration().also { it.hostname = "127.0.0.1"; it.port = socketPort }).apply {
            addEventListener("auth", Map::class.java) { client, data, ack ->
                val u = synchronized(this@BackendServer) { users().find { it.str("uid") == data["uid"]?.toString() } }
                val ok = u != null && u.str("token") == data["token"]
                if (ok) client.set("uid", u!!.int("uid"))
                ack.sendAckData(ok)
            }
            start()
        }
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return http!!.address.port
    }

    @JvmStatic
    fun stop() {
        http?.stop(0)
        io?.stop()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val body: ByteArray
        if (path.startsWith("img/")) {
            body = png(path)
            ex.responseHeaders.add("Content-Type", "image/png")
        } else {
            val p = form(ex.requestURI.rawQuery) + form(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val reply = JsonObject()
            try {
                reply.add("data", synchronized(this) { route(path, p) })
                reply.addProperty("code", 0)
                reply.addProperty("msg", "")
            } catch (e: Bad) {
                reply.addProperty("code", e.code)
                reply.addProperty("msg", e.message)
            }
            body = gson.toJson(reply).replace("{host}", "http://127.0.0.1:${ex.localAddress.port}/").toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        }
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun route(path: String, p: Map<String, String>): JsonElement {
        fun int(k: String) = p[k]?.toIntOrNull() ?: bad("参数错误：$k")
        fun str(k: String) = p[k] ?: ""
        val me by lazy { user(int("uid")) }
        val other by lazy { user(int("tuid")).also { if (it === me) bad("不能对自己操作") } }
        return when (path) {
            "config/host" -> obj("api_host" to "{host}", "socket_host" to "http://127.0.0.1:$socketPort")
            "config/boot" -> db["boot"]
            "config/switch" -> obj("switchs" to (db.o("switches")[str("key")] ?: bad("没有这个开关")))
            "config/maxpair" -> me.let { db.o("maxPair") }.let { obj("max_times" to it["max_times"], "auid" to it.str("auid"), "nickname" to user(it.int("auid"))["nickname"]) }
            "config/recharge" -> obj("recharge" to me.bool("recharge"))
            "config/update" -> db.o("update").takeIf { it.int("versionCode") > int("version") } ?: bad("已是最新版本")
            "config/sign" -> db.o("sign").deepCopy().also { it.addProperty("signed", me.bool("signed")) }
            "config/socket" -> db["socketType"]
            "config/app" -> db["config"]
            "config/active" -> me.let { db["active"] }
            "box/get" -> box(me)
            "box/lock" -> {
                if (str("pwd").isEmpty() || str("pwd") != str("pwd2")) bad("两次输入的密码不一致")
                me.addProperty("boxPwd", str("pwd"))
                box(me)
            }
            "box/save", "box/take" -> {
                val c = int("coin").takeIf { it > 0 } ?: bad("金币数量错误")
                val save = path == "box/save"
                if (!save && me.str("boxPwd") != str("pwd")) bad("保险箱密码错误")
                if (c > me.int(if (save) "coin" else "boxCoin")) bad(if (save) "金币不足" else "超出保险箱中的金币")
                val d = if (save) c else -c
                me.addProperty("coin", me.int("coin") - d)
                me.addProperty("boxCoin", me.int("boxCoin") + d)
                box(me)
            }
            "box/findpwd" -> {
                val s = db.o("sms").getAsJsonObject(str("cid"))
                if (s == null || s.str("code").isEmpty() || s.str("code") != str("code") || s.str("phone") != str("phone") || me.str("phone") != str("phone")) bad("验证码错误")
                if (str("pwd").isEmpty()) bad("密码不能为空")
                s.remove("code")
                me.addProperty("boxPwd", str("pwd"))
                box(me)
            }
            "login/auto" -> login(me)
            "login/login" -> login(users().find { it.str("phone") == str("phone") && it.str("pwd") == str("pwd") } ?: bad("手机号或密码错误"))
            "user/stat" -> add("stats", obj("uid" to me["uid"], "type" to str("type"), "tag" to str("tag")))
            "user/questions" -> me.let { obj("list" to db["questions"]) }
            "user/info" -> pick(me, "uid", "nickname", "avatar", "member")
            "user/report" -> {
                if (str("reason").isEmpty()) bad("请选择举报原因")
                val r = user(int("ruid"))
                if (str("flag") == "true") ids(me, "block").also { if (!it.has(r.int("uid"))) it.add(r.int("uid")) }
                add("reports", obj("uid" to me["uid"], "ruid" to r["uid"], "reason" to str("reason")))
            }
            "user/black", "recommend/block" -> {
                val key = if (path == "user/black") "black" else "block"
                val list = ids(me, key)
                val t = other.int("uid")
                when (str("op")) {
                    "check" -> {}
                    "add" -> if (!list.has(t)) list.add(t)
                    "cancel" -> list.remove(list.firstOrNull { it.asInt == t })
                    else -> bad("未知操作")
                }
                obj(key to list.has(t))
            }
            "user/uinfo" -> pick(other, "uid", "nickname", "avatar").also { it.addProperty("myconcern", ids(me, "follow").has(other.int("uid"))) }
            "user/follow" -> {
                val list = ids(me, "follow")
                val t = other.int("uid")
                val follow = when (str("action")) { "follow" -> true; "cancel" -> false; else -> bad("未知操作") }
                if (follow && !list.has(t)) list.add(t) else if (!follow) list.remove(list.firstOrNull { it.asInt == t })
                val medal = db.o("medal").takeIf { follow && list.size() == it.int("follows") }
                obj("follow" to follow, "medal" to medal?.get("name"))
            }
            "user/organize" -> JsonParser.parseString(me.int("organize").toString())
            "user/sms" -> {
                users().find { it.str("phone") == str("phone") } ?: bad("手机号未注册")
                val sms = db.o("sms")
                val id = (sms.size() + 1).toString()
                val code = (1000..9999).random().toString()
                sms.add(id, obj("phone" to str("phone"), "code" to code, "type" to str("type")))
                println("sms $id to ${str("phone")}: $code")
                obj("smsid" to id)
            }
            "user/home" -> home(user(int("uid")), user(int("myuid")))
            "room/check" -> {
                if (ids(other, "black").has(me.int("uid"))) bad("对方已将你拉黑")
                obj("uid" to me["uid"], "tuid" to other["uid"], "type" to int("type"))
            }
            "room/enter" -> {
                val room = live { it.int("roomid") == int("roomid") } ?: bad("直播间不存在")
                if (ids(user(room.int("uid")), "black").has(me.int("uid"))) bad("你已被禁止进入该直播间", 2)
                if (room.str("pwd").isNotEmpty() && room.str("pwd") != str("pwd")) bad("房间密码错误")
                val viewers = ids(room, "viewers").also { if (!it.has(me.int("uid"))) it.add(me.int("uid")) }
                obj("roomid" to room["roomid"], "online" to viewers.size())
            }
            "live/photos" -> {
                val size = db.int("pageSize")
                val all = db.getAsJsonArray("photos").map { it.asJsonObject }
                    .filter { it.int("uid") != me.int("uid") && !ids(me, "block").has(it.int("uid")) }
                val page = all.drop((int("page") - 1).coerceAtLeast(0) * size).take(size)
                obj("chance" to me.int("chance"), "list" to list(page) { obj("uid" to it.str("uid"), "path" to it["path"], "nickname" to user(it.int("uid"))["nickname"]) })
            }
            "live/first" -> me.let { liveModel(live { l -> l.int("roomid") == db.int("firstPush") } ?: bad("暂无推荐")) }
            "live/list" -> me.let { list(db.getAsJsonArray("lives").map { it.asJsonObject }) { liveModel(it) } }
            "guild/invite" -> {
                val fam = family { it.int("agent") == me.int("uid") } ?: bad("你还没有家族")
                if (ids(fam, "members").has(other.int("uid"))) bad("对方已在家族中")
                add("invites", obj("id" to db.getAsJsonArray("invites").size() + 1, "fid" to fam["id"], "name" to fam["name"], "uid" to me["uid"], "tuid" to other["uid"]))
            }
            "guild/family" -> {
                val fam = family { it.int("agent") == me.int("uid") } ?: bad("该用户没有家族")
                list(ids(fam, "members").map { user(it.asInt) }) { u ->
                    pick(u, "uid", "nickname", "avatar").also { it.addProperty("is_live", live { l -> l.int("uid") == u.int("uid") } != null) }
                }
            }
            "official/list" -> {
                val size = db.int("pageSize")
                val page = db.getAsJsonArray("officials").map { it.asJsonObject }.drop((int("page") - 1).coerceAtLeast(0) * size).take(size)
                ids(me, "read").also { r -> page.forEach { if (!r.has(it.int("id"))) r.add(it.int("id")) } }
                list(page) { it }
            }
            "rank/pk" -> {
                val r = db.o("pk").getAsJsonObject(str("type")) ?: bad("没有这个榜单")
                val v = user(r.int("uid"))
                // A day without an anchor answers an empty auid.
                val a = if (r.has("auid")) user(r.int("auid")) else JsonObject()
                val head = obj("uid" to v.str("uid"), "auid" to a.str("uid"), "uid_avatar" to v["avatar"], "auid_avatar" to a["avatar"],
                    "uid_nickname" to v["nickname"], "auid_nickname" to a["nickname"], "uid_num" to r["uid_num"], "auid_num" to r["auid_num"])
                val rows = list(r.getAsJsonArray("list").map { it.asJsonObject }) {
                    pick(user(it.int("uid")), "uid", "nickname", "avatar").also { row -> row.add("num", it["num"]) }
                }
                obj("data" to obj("castellanList" to head, "list" to rows))
            }
            else -> bad("接口不存在：$path", 404)
        }
    }

    private fun home(u: JsonObject, me: JsonObject): JsonObject {
        val uid = u.int("uid")
        val h = pick(u, "uid", "nickname", "avatar", "sign", "is_organize_auth", "is_agent", "isAnchor", "is_check", "level", "vip_level", "photo", "video")
        live { it.int("uid") == uid }?.let { h.addProperty("isLive", true); h.add("onLiving", liveModel(it)) }
        h.addProperty("myconcern", ids(me, "follow").has(uid))
        h.addProperty("familyname", family { it.int("agent") == uid || ids(it, "members").has(uid) }?.str("name") ?: "")
        h.add("invester", list(ids(u, "invester").map { user(it.asInt) }) { pick(it, "uid", "avatar") })
        h.addProperty("fans", users().count { ids(it, "follow").has(uid) })
        h.addProperty("concern", ids(u, "follow").size())
        return h
    }

    private fun liveModel(room: JsonObject): JsonObject {
        val a = user(room.int("uid"))
        return pick(room, "roomid", "uid", "title", "cover").also {
            it.add("nickname", a["nickname"])
            it.add("avatar", a["avatar"])
            it.addProperty("secret", room.str("pwd").isNotEmpty())
        }
    }

    private fun login(u: JsonObject) = pick(u, "uid", "token", "nickname", "room_show_newshell", "isluckydraw", "newX", "newAnchorTJ", "openAdolescent")

    private fun box(u: JsonObject) = obj("coin" to u.int("coin"), "boxCoin" to u.int("boxCoin"), "hasPwd" to u.str("boxPwd").isNotEmpty())

    private fun add(key: String, item: JsonObject) = item.also { db.getAsJsonArray(key).add(it) }

    private fun users() = db.getAsJsonArray("users").map { it.asJsonObject }

    private fun user(uid: Int) = users().find { it.int("uid") == uid } ?: bad("用户不存在")

    private fun live(f: (JsonObject) -> Boolean) = db.getAsJsonArray("lives").map { it.asJsonObject }.find(f)

    private fun family(f: (JsonObject) -> Boolean) = db.getAsJsonArray("families").map { it.asJsonObject }.find(f)

    private fun ids(o: JsonObject, k: String): JsonArray = o.getAsJsonArray(k) ?: JsonArray().also { o.add(k, it) }

    private fun JsonArray.has(i: Int) = any { it.asInt == i }

    private fun JsonObject.o(k: String): JsonObject = getAsJsonObject(k)

    private fun JsonObject.int(k: String) = get(k)?.asInt ?: 0

    private fun JsonObject.str(k: String) = get(k)?.asString ?: ""

    private fun JsonObject.bool(k: String) = get(k)?.asBoolean ?: false

    private fun pick(o: JsonObject, vararg keys: String) = JsonObject().also { r -> keys.forEach { k -> o[k]?.let { r.add(k, it) } } }

    private fun obj(vararg kv: Pair<String, Any?>): JsonObject = gson.toJsonTree(linkedMapOf(*kv)).asJsonObject

    private fun <T> list(items: List<T>, f: (T) -> JsonElement) = JsonArray().also { a -> items.forEach { a.add(f(it)) } }

    private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    /** A plain square picture, its colour taken from the name. */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(name.hashCode() or 0x404040); fillRect(0, 0, 48, 48) }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

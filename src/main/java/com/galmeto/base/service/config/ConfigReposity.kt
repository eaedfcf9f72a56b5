/*
 * Config, switches, pairing limits, app notices and the wealth box.
 */
package com.galmeto.base.service.config

import com.galmeto.base.service.req

class ConfigReposity {
    fun getHostConfig(url: String?) = req { it.hostConfig(url ?: "") }
    fun getBootImg() = req { it.bootImg() }
    fun getSwitchs(uid: Int, key: String, versionCode: String) = req { it.switchs(uid, key, versionCode) }
    fun getMaxPairCount(uid: Int) = req { it.maxPair(uid) }
    fun isRecharge(userId: Int) = req { it.recharge(userId) }
    fun getUpdate(versionCode: Int) = req { it.update(versionCode) }
    fun getSignList(uid: Int) = req { it.sign(uid) }
    fun getSocketType() = req { it.socketType() }
    fun getConfig() = req { it.config() }
    fun getActive(uid: Int) = req { it.active(uid) }
    fun myWealthBox(uid: Int) = req { it.box(uid) }
    fun lockBox(uid: Int, pwd: String, pwdAgain: String) = req { it.lockBox(uid, pwd, pwdAgain) }
    fun saveCoin(uid: Int, coin: String) = req { it.saveCoin(uid, coin) }
    fun takeoutCoin(uid: Int, coin: String, pwd: String) = req { it.takeCoin(uid, coin, pwd) }
    fun findBoxPwd(uid: Int, phone: String, pwd: String, code: String, cid: String) = req { it.findBoxPwd(uid, phone, pwd, code, cid) }
}

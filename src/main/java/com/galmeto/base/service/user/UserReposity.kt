/*
 * Users: profiles, home pages, follow, blacklist, report, sms codes and statistics.
 */
package com.galmeto.base.service.user

import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.service.req

class UserReposity {
    fun getUserInfo(userId: Int) = req { it.userInfo(userId) }
    fun getUinfo(targetId: String?, uid: Int) = req { it.uinfo(targetId, uid) }
    fun getHomePage(uid: Int, myUid: Int) = req { it.home(uid, myUid) }
    fun getQuestionList(uid: String) = req { it.questions(uid) }
    fun followUser(uid: Int, action: String, targetId: String?, extra: String) = req { it.follow(uid, action, targetId, extra) }
    /** action: "check", "add" or "cancel". */
    fun optionBlackList(uid: Int, targetId: Int, action: String) = req { it.black(uid, targetId, action) }
    /** flag "true" also hides the reported user from this user's recommendations. */
    fun reportUser(userId: Int, ruid: Int, reason: String, flag: String = "false") = req { it.report(userId, ruid, reason, flag) }
    /** Keeps the user's guild role in GuildInfoManager. */
    fun getOrganizeUserType(uid: Int) = req { it.organizeType(uid) }.doOnNext { GuildInfoManager.userType = it }
    fun sendSms(phone: String, type: String) = req { it.sms(phone, type) }
    fun liveListStatistics(userId: Int, type: String, tag: String) = req { it.stat(userId, type, tag) }
}

/*
 * Private-chat permission and live-room entry.
 */
package com.galmeto.base.service.room

import com.galmeto.base.service.req

class RoomReposity {
    /** Fails with the reason when uid may not chat with targetId. */
    fun isPrivateMsgAndLinkMac(uid: Int, targetId: Int, type: Int) = req { it.roomCheck(uid, targetId, type) }
    /** Fails with ApiException code 2 when the anchor has blacklisted uid, and on a wrong password. */
    fun enterRoom(uid: Int, roomId: Int, pwd: String) = req { it.enterRoom(uid, roomId, pwd) }
}

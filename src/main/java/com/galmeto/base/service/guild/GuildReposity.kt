/*
 * Guilds (families): invitations and an agent's members.
 */
package com.galmeto.base.service.guild

import com.galmeto.base.service.req

class GuildReposity {
    fun inviteOrganize(uid: Int, targetId: Int) = req { it.invite(uid, targetId) }
    fun getFamilyLive(uid: Int) = req { it.family(uid) }
}

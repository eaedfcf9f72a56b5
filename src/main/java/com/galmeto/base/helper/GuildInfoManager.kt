package com.galmeto.base.helper

import com.galmeto.base.constants.UserType

/** The signed-in user's guild role, a UserType code. */
object GuildInfoManager {
    var userType = UserType.Normal.type
}

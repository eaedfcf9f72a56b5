package com.galmeto.base.constants

/** SharedPreferences file names and keys. */
object SPConstant {
    object User {
        val spName = "user"
    }

    object MatchState {
        val spName = "matchState"
        val STATE = "state"
    }

    /** Per-uid record of the day's remaining pair count. */
    object MaxpairNum {
        val spName = "maxpairNum"
    }
}

package com.galmeto.base.constants

/** A user's role codes in a guild; codes above Normal may invite others. */
enum class UserType(val type: Int) {
    Normal(0)
}

package com.galmeto.im

/** Told when the IM service signs this device out. */
interface IMStateListener {
    fun onForceOffline()
}

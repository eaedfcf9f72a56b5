/* Stand-in for pince game GameImManager: the mini-game message channel; no such service here, so nothing to open or close. */
package com.pince.game

class GameImManager private constructor() {
    fun init() {}

    fun release() {}

    companion object {
        val instance = GameImManager()
    }
}

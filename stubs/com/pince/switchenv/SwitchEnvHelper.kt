/* Stand-in for pince switchenv SwitchEnvHelper: the server environment the app runs against; only release (0) here. */
package com.pince.switchenv

class SwitchEnvHelper private constructor() {
    class EnvType(val type: Int)

    private val envType = EnvType(0)

    fun getEnvType() = envType

    companion object {
        private val helper = SwitchEnvHelper()

        @JvmStatic
        fun get() = helper
    }
}

/* Stand-in for the networkbench APM agent's NBSAppAgent: no agent here; it keeps the user id it is given. */
package com.networkbench.agent.impl

object NBSAppAgent {
    var userIdentifier: String? = null
        private set

    @JvmStatic
    fun setUserIdentifier(id: String) {
        userIdentifier = id
    }
}

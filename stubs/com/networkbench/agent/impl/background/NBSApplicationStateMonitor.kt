/* Stand-in for the networkbench APM agent's NBSApplicationStateMonitor: counts started activities (the app is in front while any is). */
package com.networkbench.agent.impl.background

class NBSApplicationStateMonitor private constructor() {
    var startedActivities = 0
        private set

    fun activityStarted(name: String) {
        startedActivities++
    }

    fun activityStopped(name: String) {
        startedActivities--
    }

    companion object {
        private val monitor = NBSApplicationStateMonitor()

        @JvmStatic
        fun getInstance() = monitor
    }
}

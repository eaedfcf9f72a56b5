/*
 * Stand-in for the networkbench APM agent's instrumentation hooks (NBSInstrumented, NBSTraceUnit,
 * NBSTraceEngine, NBSAppInstrumentation, NBSActionInstrumentation, NBSFragmentSession): no agent
 * here, so they measure nothing; the trace engine keeps the name of the trace last started.
 */
package com.networkbench.agent.impl.instrumentation

import android.view.ViewGroup

@Target(AnnotationTarget.CLASS)
annotation class NBSInstrumented

class NBSTraceUnit

object NBSTraceEngine {
    var traceName: String? = null
        private set

    @JvmStatic
    fun startTracing(name: String) {
        traceName = name
    }

    @JvmStatic
    fun startTracingInFragment(name: String) {
        traceName = name
    }
}

object NBSAppInstrumentation {
    @JvmStatic fun activityCreateEndIns() {}
    @JvmStatic fun activityRestartBeginIns(name: String) {}
    @JvmStatic fun activityRestartEndIns() {}
    @JvmStatic fun activityResumeBeginIns(name: String) {}
    @JvmStatic fun activityResumeEndIns() {}
    @JvmStatic fun activityStartEndIns() {}
}

object NBSActionInstrumentation {
    @JvmStatic fun onKeyDownAction(keyCode: Int, name: String) {}
    @JvmStatic fun onPageSelectedEnter(position: Int, listener: Any) {}
    @JvmStatic fun onPageSelectedExit() {}
}

class NBSFragmentSession private constructor() {
    fun fragmentSessionPause(name: String, visible: Boolean) {}
    fun fragmentSessionStarted(name: String, fragmentName: String) {}

    companion object {
        private val session = NBSFragmentSession()

        @JvmStatic fun getInstance() = session
        @JvmStatic fun fragmentOnCreateViewBegin(name: String, fragmentName: String, container: ViewGroup?) {}
        @JvmStatic fun fragmentOnCreateViewEnd(name: String, fragmentName: String) {}
        @JvmStatic fun fragmentOnCreateEnd(name: String) {}
        @JvmStatic fun fragmentSessionResumeBegin(name: String, fragmentName: String) {}
        @JvmStatic fun fragmentSessionResumeEnd(name: String, fragmentName: String) {}
        @JvmStatic fun fragmentStartEnd(name: String, fragmentName: String) {}
    }
}

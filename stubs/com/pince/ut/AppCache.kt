/*
 * Stand-in for pince ut AppCache: the running Application, asked of the platform each time (a test
 * host makes a new one per test).
 */
package com.pince.ut

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

object AppCache {
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    @JvmStatic
    fun getContext(): Context = getApplication()
}

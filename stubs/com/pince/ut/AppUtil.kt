/* Stand-in for pince ut AppUtil: the app's version code from the package manager. */
package com.pince.ut

import android.content.Context

object AppUtil {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}

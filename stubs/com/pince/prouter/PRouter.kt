/* Stand-in for pince prouter PRouter: opens a route through ARouter. */
package com.pince.prouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

object PRouter {
    @JvmStatic
    fun start(context: Context?, path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    @JvmStatic
    @JvmOverloads
    fun start(context: Context?, postcard: Postcard, callback: NavigationCallback? = null) {
        postcard.navigation(context, callback)
    }
}

/*
 * The application: starts ARouter with the route groups and provider indexes that arouter-compiler
 * generated (ARouter$$Root$$<module>, ARouter$$Providers$$<module>), since ARouter's own discovery
 * scans dex files, which this host has not.
 */
package com.galmeto.base

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter

class BaseApplication : Application() {

    companion object {
        /** This app's id and its distribution channel. */
        var appId = ""
            private set
        var chanic = "official"
            private set
    }

    override fun onCreate() {
        super.onCreate()
        appId = packageName
        // ARouter has no public way into the provider index that navigation(Class) reads (the JSON
        // service of withObject, for one).
        @Suppress("UNCHECKED_CAST")
        val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex")
                .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // Handed in before init, which already asks for ARouter's own interceptor service: the
        // library's module "arouterapi", then this app's (kapt AROUTER_MODULE_NAME).
        for (module in arrayOf("arouterapi", "app")) {
            val groups = HashMap<String, Class<out IRouteGroup>>()
            (generated("Root", module) as IRouteRoot).loadInto(groups)
            groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.getConstructor().newInstance()) }
            (generated("Providers", module) as IProviderGroup).loadInto(providers)
        }
        ARouter.init(this)
    }

    private fun generated(kind: String, module: String) =
            Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module").getConstructor().newInstance()
}

/*
 * Stand-in for the pince frame BaseViewModel: an AndroidViewModel that hands out repositories from
 * ReposityManager. The hosting screen calls onCreate and initData once the model is made, onDestroy
 * when it is done.
 */
package com.pince.frame.mvvm.architecture

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.os.Bundle

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /** [data] are the screen's arguments; subclasses keep what they need of them. */
    constructor(application: Application, @Suppress("UNUSED_PARAMETER") data: Bundle?) : this(application)

    fun <T : Any> getRepository(cls: Class<T>): T = ReposityManager.getInstance().obtainRepository(cls)

    open fun onCreate() {}

    open fun initData() {}

    open fun onDestroy() {}
}

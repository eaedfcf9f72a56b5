/*
 * How the base screens make their view model: the class is the screen's type argument, built with
 * its (Application, Bundle?) constructor, else its (Application) one; onCreate and initData run once.
 */
package com.galmeto.base

import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import com.pince.frame.mvvm.architecture.BaseViewModel
import java.lang.reflect.ParameterizedType

internal class ViewModelFactory(private val application: Application, private val data: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = try {
            modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, data)
        } catch (e: NoSuchMethodException) {
            modelClass.getConstructor(Application::class.java).newInstance(application)
        }
        (model as BaseViewModel).run {
            onCreate()
            initData()
        }
        return model
    }
}

/** The first BaseViewModel type argument met walking up from [screen]'s class. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> viewModelClass(screen: Any): Class<VM> {
    var type: Class<*> = screen.javaClass
    while (true) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            superType.actualTypeArguments.forEach {
                if (it is Class<*> && BaseViewModel::class.java.isAssignableFrom(it)) return it as Class<VM>
            }
        }
        type = type.superclass
    }
}

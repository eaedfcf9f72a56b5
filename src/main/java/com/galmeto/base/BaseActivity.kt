/*
 * Activity base with a view model of the type argument (made with the intent's extras); its
 * observeLiveData runs after setViewData, and the model's onDestroy when the activity goes for good.
 */
package com.galmeto.base

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.pince.frame.mvvm.architecture.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel> : SimpleBaseActivity() {

    val viewModel: VM by lazy {
        ViewModelProviders.of(this, ViewModelFactory(application, intent.extras)).get(viewModelClass<VM>(this))
    }

    abstract fun observeLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLiveData()
    }

    override fun onDestroy() {
        if (!isChangingConfigurations) viewModel.onDestroy()
        super.onDestroy()
    }
}

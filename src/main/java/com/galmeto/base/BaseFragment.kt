/*
 * Fragment base with a view model of the type argument (made with the arguments). Once the view of
 * requestLayoutId exists: initData, initView, setViewData, observeLiveData.
 */
package com.galmeto.base

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pince.frame.FinalFragment
import com.pince.frame.mvvm.architecture.BaseViewModel
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<VM : BaseViewModel> : FinalFragment() {

    /**
     * Set in onCreate, before onViewCreated runs any of the hooks below.
     */
    protected lateinit var viewModel: VM
    protected lateinit var mContext: Context

    protected abstract fun requestLayoutId(): Int

    protected abstract fun initData(argments: Bundle?)

    protected abstract fun initView(rootView: View?)

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected abstract fun observeLiveData()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if attached with a null context; usable by subclasses from onAttach on.
        mContext = context!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the factory runs only when no model is stored yet, and the
        // same model comes back after a configuration change.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(requireActivity().application, arguments))
                .get(viewModelClass<VM>(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is made again, such as back from the back stack, while viewModel
        // stays the same.
        initData(arguments)
        initView(view)
        setViewData(savedInstanceState)
        observeLiveData()
    }

    override fun onDestroy() {
        // Skipped on a configuration change, where the model is kept and handed back.
        if (!requireActivity().isChangingConfigurations) viewModel.onDestroy()
        super.onDestroy()
    }

    fun registEventBus(subscriber: Any) {
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}

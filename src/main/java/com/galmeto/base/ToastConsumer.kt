package com.galmeto.base

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import io.reactivex.functions.Consumer

/** Error consumer of a view model's requests: toasts the error's message. */
class ToastConsumer(private val vm: BaseViewModel) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        ToastUtil.showToast(vm.getApplication(), t.message)
    }
}

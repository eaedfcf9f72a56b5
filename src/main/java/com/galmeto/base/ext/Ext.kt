package com.galmeto.base.ext

import android.content.Context
import android.widget.Toast
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import io.reactivex.Observable

/** Shows a loading notice from subscription until the request ends or is disposed. */
fun <T> Observable<T>.withShowLoading(vm: BaseViewModel): Observable<T> = Observable.defer {
    val loading = Toast.makeText(vm.getApplication(), "加载中...", Toast.LENGTH_LONG)
    doOnSubscribe { loading.show() }.doFinally { loading.cancel() }
}

fun String.asToast(context: Context) {
    ToastUtil.showToast(context, this)
}

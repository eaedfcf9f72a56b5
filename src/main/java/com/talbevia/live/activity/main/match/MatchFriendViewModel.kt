/*
 * View model whose only state is a lazily created LiveData carrying a list of LiveModel entries
 * for observers to watch.
 */
package com.talbevia.live.activity.main.match

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.LiveModel

class MatchFriendViewModel(application: Application) : BaseViewModel(application){


    val bottomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

}

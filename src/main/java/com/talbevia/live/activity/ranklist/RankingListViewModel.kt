/*
 * Requests the PK ranking for a period string and publishes the reply through one LiveData for
 * observers, or null on error.
 */
package com.talbevia.live.activity.ranklist

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.service.rank.RankReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/** PK ranking of one period, "daily" or "yesterday"; null when the request fails. */
class RankingListViewModel(application: Application) : BaseViewModel(application) {

    val pkRankLiveData = MutableLiveData<PKRankModel?>()

    @SuppressLint("CheckResult")
    fun getPkRankList(type: String) {
        // Each call starts a new request and keeps no Disposable. The reply is written with
        // setValue, so it has to arrive on the main thread.
        getRepository(RankReposity::class.java).getPkRankList(type)
                .subscribe({ pkRankLiveData.value = it }, {
                    it.printStackTrace()
                    pkRankLiveData.value = null
                })
    }
}

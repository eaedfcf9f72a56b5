/*
 * Loads one page of official notices for the current user from OfficialReposity. The result is
 * published through OfficialMsgBeanLiveData, which OfficialNoticeActivity observes.
 */
package com.galmeto.module.chat.office

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.OfficialMessageBean
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.official.OfficialReposity

import io.reactivex.functions.Consumer

class OfficialViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    fun reset() {

    }

    @SuppressLint("CheckResult")
    fun markRead(page: Int){
        val officialService = getRepository(OfficialReposity::class.java)
        // The user id is read from UserInfoManager at call time. On success the returned list is
        // published as it is, whether empty or not.
        officialService.markOfficialMessageRead(UserInfoManager.getUserId(),page).subscribe(Consumer {
            OfficialMsgBeanLiveData.value = it
        }, Consumer {
            // Any error is turned into null so observers can tell a failed load from an empty
            // page.
            OfficialMsgBeanLiveData.value = null
        })
    }

    val officialListLiveData: MutableLiveData<List<OfficialMessageBean>> by lazy {
        MutableLiveData<List<OfficialMessageBean>>()
    }

    val OfficialMsgBeanLiveData: MutableLiveData<List<OfficialMsgBean>?> by lazy {
        MutableLiveData<List<OfficialMsgBean>?>()
    }
}

/*
 * The "个人资料" page of a user's home: id, nickname and family. The activity hands the model over
 * before this fragment's view exists, so it is kept and shown once initView runs.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_person_data.*

class PersonDataFragment : BaseFragment<MeViewModel>() {

    private var info: UserHomePageModel? = null

    override fun requestLayoutId(): Int = R.layout.fragment_person_data

    override fun initView(rootView: View?) {
        info?.let { setUserInfo(it) }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
    }

    fun setUserInfo(info: UserHomePageModel) {
        this.info = info
        if (view == null) return
        tvDataUid.text = "ID：${info.uid}"
        tvDataNickname.text = info.nickname
        tvDataFamily.text = if (TextUtils.isEmpty(info.familyname)) "暂无家族" else info.familyname
    }
}

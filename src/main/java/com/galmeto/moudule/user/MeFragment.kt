/*
 * The "我的" tab of the main screen: the signed-in user's id and an entry to their own home page.
 */
package com.galmeto.moudule.user

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.prouter.PRouter
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment<MeViewModel>() {

    override fun requestLayoutId(): Int = R.layout.fragment_me

    override fun initView(rootView: View?) {
        tvMeId.text = "ID：${UserInfoManager.userId}"
        tvMeHome.setOnClickListener {
            PRouter.start(context, ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", UserInfoManager.userId))
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
    }
}

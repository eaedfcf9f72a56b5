/*
 * Bottom menu on another user's home page: 拉黑 adds them to the viewer's blacklist and 举报 reports
 * them; each closes the menu and toasts the outcome. A guild-certified user carries the 认证 mark.
 */
package com.galmeto.moudule.user.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import io.reactivex.functions.Consumer

class BlackReporDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_black_report

    override fun init() {
        val uid = arguments!!.getInt("uid")
        view!!.findViewById<TextView>(R.id.tvReportName).text = arguments!!.getString("nickname")
        view!!.findViewById<View>(R.id.tvReportAuth).visibility =
                if (arguments!!.getBoolean("isOrganizeAuth")) View.VISIBLE else View.GONE
        val repository = ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
        view!!.findViewById<View>(R.id.tvBlack).setOnClickListener {
            repository.optionBlackList(UserInfoManager.userId, uid, "add")
                    .subscribe(Consumer<Any> { toast("已拉黑") }, Consumer<Throwable> { toast(it.message) })
            dismiss()
        }
        view!!.findViewById<View>(R.id.tvReport).setOnClickListener {
            repository.reportUser(UserInfoManager.userId, uid, "举报")
                    .subscribe(Consumer<Any> { toast("举报成功") }, Consumer<Throwable> { toast(it.message) })
            dismiss()
        }
        view!!.findViewById<View>(R.id.tvReportCancel).setOnClickListener { dismiss() }
    }

    // The reply comes after the menu has closed, so the toast takes the app's context.
    private fun toast(msg: String?) = ToastUtil.showToast(AppCache.getContext(), msg)

    companion object {
        fun newInstance(uid: Int, nickname: String, isOrganizeAuth: Boolean) = BlackReporDialog().apply {
            arguments = Bundle().apply {
                putInt("uid", uid)
                putString("nickname", nickname)
                putBoolean("isOrganizeAuth", isOrganizeAuth)
            }
        }
    }
}

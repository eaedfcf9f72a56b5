package com.galmeto.biz.login

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/** Explains the denied permissions; its dismissal reaches the listener's onDismiss. */
class PhonePemissionDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        tvDialogTitle.text = "权限说明"
        tvDialogContent.text = "APP需要文件读写和读取手机状态权限才能完整使用，可在系统设置中为本应用开启。"
        btnDialogNegative.visibility = View.GONE
        btnDialogPositive.text = "我知道了"
        btnDialogPositive.setOnClickListener { dismiss() }
    }
}

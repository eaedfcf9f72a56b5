package com.galmeto.biz.login

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import com.talbevia.live.dialog.bindNotice

/** Explains the denied permissions; its dismissal reaches the listener's onDismiss. */
class PhonePemissionDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        bindNotice("权限说明", "APP需要文件读写和读取手机状态权限才能完整使用，可在系统设置中为本应用开启。")
    }
}

package com.galmeto.biz.login

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.pince.ut.SpUtil
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/**
 * User protocol and privacy notice of the first start. "同意" stores the acceptance under
 * "protocolConfig"/"isReadProtocol", so later starts skip the dialog; both buttons tell the listener.
 */
class ProtocolDialog : BaseDialogFragment() {

    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        tvDialogTitle.text = "用户协议与隐私政策"
        tvDialogContent.text = "欢迎使用！我们依据《用户协议》和《隐私政策》处理您的个人信息：" +
                "存储权限用于缓存图片和视频，手机状态权限用于保障账号安全。请阅读并同意后继续使用。"
        btnDialogNegative.text = "不同意"
        btnDialogNegative.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, "")
            dismiss()
        }
        btnDialogPositive.text = "同意"
        btnDialogPositive.setOnClickListener {
            SpUtil.getSp("protocolConfig").putBoolean("isReadProtocol", true)
            mDefaultListener?.onDialogPositiveClick(this, "")
            dismiss()
        }
    }

    class TipBuild {
        private lateinit var listener: BaseDialogFragment.BaseDialogListener

        fun setDialogListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        fun build(): ProtocolDialog = ProtocolDialog().apply { setDefaultListener(listener) }
    }
}

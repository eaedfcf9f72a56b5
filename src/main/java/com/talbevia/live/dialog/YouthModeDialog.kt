package com.talbevia.live.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/** Daily youth-mode notice; only its button closes it, and then ClickDismiss is told. One shared instance. */
class YouthModeDialog : BaseDialogFragment() {

    interface ClickDismiss {
        fun onClickDismiss()
    }

    private var clickDismiss: ClickDismiss? = null

    fun setClickDismiss(clickDismiss: ClickDismiss) {
        this.clickDismiss = clickDismiss
    }

    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        tvDialogTitle.text = "青少年模式"
        tvDialogContent.text = "为呵护未成年人健康成长，平台推出青少年模式，可在「我的」中开启。"
        btnDialogNegative.visibility = View.GONE
        btnDialogPositive.text = "我知道了"
        btnDialogPositive.setOnClickListener {
            dismiss()
            clickDismiss?.onClickDismiss()
        }
    }

    companion object {
        private var instance: YouthModeDialog? = null

        fun getInstance(): YouthModeDialog = instance ?: YouthModeDialog().also { instance = it }
    }
}

/*
 * Shows the youth-mode notice through bindNotice. Its one button closes the dialog and then calls
 * the registered ClickDismiss, if there is one.
 */
package com.talbevia.live.dialog

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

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
        // This runs at construction, so the setting is in place before the first show.
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        bindNotice("青少年模式", "为呵护未成年人健康成长，平台推出青少年模式，可在「我的」中开启。") {
            clickDismiss?.onClickDismiss()
        }
    }

    companion object {
        /**
         * Held for the process: every getInstance call after the first returns the same dialog,
         * along with its listener.
         */
        private var instance: YouthModeDialog? = null

        fun getInstance(): YouthModeDialog = instance ?: YouthModeDialog().also { instance = it }
    }
}

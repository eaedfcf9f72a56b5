/*
 * Shows ready-made tips; the medal notice has only a confirm button and ignores its context
 * argument.
 */
package com.galmeto.base.helper

import android.content.Context
import android.support.v4.app.FragmentManager
import com.galmeto.base.dialog.CommonTipDialog

object CommonTipDialogHelper {

    /** Tells the user a medal was won. */
    fun showYaMedalsDialog(@Suppress("UNUSED_PARAMETER") context: Context, fm: FragmentManager, medalName: String) {
        // No listener is set, so the dialog falls back to its parent fragment or host activity if
        // either implements the listener.
        CommonTipDialog.TipBuild()
                .setTittle("恭喜获得勋章")
                .setContent("你获得了「$medalName」勋章，可在个人主页查看。")
                .isNeedCancelBtn(false)
                .build()
                .show(fm)
    }
}

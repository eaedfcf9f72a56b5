/*
 * Tells the user that a pushed room is live and names its host. When the user chooses to watch, it
 * passes the room to the base dialog's default listener.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/** Offers the pushed live room; "去看看" hands the LiveModel to the listener's positive click. */
class FirstPushDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        // This needs the argument written by newInstance under the same key.
        val liveModel = arguments!!.getSerializable("liveModel") as LiveModel
        tvDialogTitle.text = "正在直播"
        tvDialogContent.text = "${liveModel.nickname} 正在直播，去看看吧"
        btnDialogNegative.setOnClickListener { dismiss() }
        btnDialogPositive.text = "去看看"
        btnDialogPositive.setOnClickListener {
            // With no listener set, the positive click only closes the dialog. Otherwise the
            // listener gets the dialog and the room before dismiss runs.
            mDefaultListener?.onDialogPositiveClick(this, liveModel)
            dismiss()
        }
    }

    companion object {
        fun newInstance(liveModel: LiveModel): FirstPushDialog = FirstPushDialog().apply {
            arguments = Bundle().apply { putSerializable("liveModel", liveModel) }
        }
    }
}

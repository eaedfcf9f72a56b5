/*
 * Shows a centred, cancelable dialog from alarm_vip_num whose sure button reports a positive click
 * to the default listener and closes, while cancel only closes without notifying anyone.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class AlarmVipCountDialogFragment :  BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.alarm_vip_num
    }
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }
    /**
     * With no default listener set, sure behaves like cancel and only dismisses.
     */
    override fun init() {
        view!!.findViewById<TextView>(R.id.tv_timeout_sure)
            .setOnClickListener {
                mDefaultListener?.onDialogPositiveClick(this@AlarmVipCountDialogFragment)
                dismiss()
            }
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel)
            .setOnClickListener {
                dismiss()
            }
    }


}

/*
 * Shows a centred, cancelable dialog from alarm_vip; sure reports option 2 through the ClickItem
 * callback and closes, while cancel just closes.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class AlarmVipDialogFragment : BaseDialogFragment() {

    interface ClickItem {
        /**
         * @param type option type, 2 when the confirm button is tapped
         */
        fun onOptionSelected(type: Int)
    }

    /**
     * Must be assigned before sure is tapped; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickItem: ClickItem

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.alarm_vip
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel)
            .setOnClickListener {
                dismiss()
            }
        view!!.findViewById<TextView>(R.id.tv_timeout_sure)
            .setOnClickListener {
                // Only the value 2 is ever sent; cancel never calls the callback.
                clickItem?.onOptionSelected(2)
                dismiss()
            }
    }

}

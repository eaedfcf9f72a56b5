/*
 * Shows a centred two-button confirm dialog: cancel reports a negative click and sure reports a
 * positive click to the default listener, each passing a fresh placeholder object, and both then
 * dismiss.
 */
package com.example.a11699.comp_social_fragment.dialog

import android.view.View
import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class BlockDialogFragment : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.item_blockdialog
    }

    init {
        applyGravityStyle(GravityEnum.Center)
    }
    /**
     * Both lookups use view!!, so this must run once the layout is inflated; with no listener set,
     * either tap only dismisses.
     */
    override fun init() {
        var tv_cancel= view!!.findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mDefaultListener?.onDialogNegativeClick(this@BlockDialogFragment, Any())
                dismiss()
            }
        })
        var tv_sure= view!!.findViewById<TextView>(R.id.tv_sure)
        tv_sure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mDefaultListener?.onDialogPositiveClick(this@BlockDialogFragment, Any())
                dismiss()
            }
        })
    }
}

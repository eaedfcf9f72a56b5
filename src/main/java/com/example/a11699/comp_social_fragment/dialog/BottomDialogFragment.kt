/*
 * Offers a bottom sheet with dismiss, block and report actions for a room. Block closes this sheet
 * and opens BlockDialogFragment, relaying that dialog's answer to this sheet's own listener, so
 * the caller hears about the block through this fragment. Report opens a list of reasons and sends
 * the chosen one, with the current user id and roomId, through the view model's reportUser2.
 * roomId should be set before report is tapped, or an empty string is sent.
 */
package com.example.a11699.comp_social_fragment.dialog

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.viewmodel.FindFragmentViewModel
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager

class BottomDialogFragment : BaseDialogFragment() {


    var reportType: String = "0"
    var selectedIndex: Int = 0
    var roomId:String=""
    override fun getViewLayoutId(): Int {
        return R.layout.item_bottomdialog
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Holds the reason texts handed to ItemListDialog; showReasonList appends four fixed entries
     * to it.
     */
    var reasons: ArrayList<String> = ArrayList()
    override fun init() {

        var tv_cancel = view!!.findViewById<TextView>(R.id.tv_dismiss)
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                dismiss()
            }
        })
        var tv_block = view!!.findViewById<TextView>(R.id.tv_block)
        tv_block.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                var dialog = BlockDialogFragment()
                // forward the block dialog's answer to this dialog's listener
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        super.onDialogNegativeClick(dialog, any)
                        // Uses the one-argument overload, so the caller is told of this sheet
                        // rather than of the block dialog that was clicked.
                        mDefaultListener?.onDialogNegativeClick(this@BottomDialogFragment)
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)
                        mDefaultListener?.onDialogPositiveClick(this@BottomDialogFragment)
                    }
                })
                dialog.show(fragmentManager, "blockDialogFragment")
            }
        })
        var tv_report = view!!.findViewById<TextView>(R.id.tv_report)
        tv_report.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showReasonList()
                dismiss()

            }
        })


    }

    private fun showReasonList() {
        reasons.add("不喜欢这个直播")
        reasons.add("色情违规直播")
        reasons.add("政治敏感直播")
        reasons.add("直播诈骗垃圾信息")
        val dialog = ItemListDialog.newInstance(reasons)
        // The view model is scoped to this fragment and captured by the listener below, so the
        // report call is made on that same instance when a reason is picked.
        val viewModel = ViewModelProviders.of(this).get(FindFragmentViewModel::class.java)
        dialog.show(fragmentManager!!)
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

                // The list dialog's payload is cast to String; a payload of any other type throws
                // ClassCastException here.
                viewModel.reportUser2(UserInfoManager.userId, roomId, any as String)


            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
            }
        })

    }

}

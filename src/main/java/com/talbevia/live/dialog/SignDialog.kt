/*
 * Lists the sign-in rewards of a SignList in the shared tip layout, one line per day, under a
 * title that depends on whether today is signed. A single button closes it.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import com.galmeto.base.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/** Daily sign-in: the reward of each day, ticked for the days signed in a row. */
class SignDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        val signList = arguments!!.getSerializable("signList") as SignList
        tvDialogTitle.text = if (signList.isSigned) "今日已签到" else "每日签到"
        // A day gets a tick when its number is at most signList.days. For example, with days 2 the
        // lines for days 1 and 2 end in "  ✓" and day 3 does not. Lines keep the list's order.
        tvDialogContent.text = signList.list.joinToString("\n") {
            "第${it.day}天  ${it.reward}" + if (it.day <= signList.days) "  ✓" else ""
        }
        btnDialogNegative.visibility = View.GONE
        btnDialogPositive.text = "知道了"
        btnDialogPositive.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(signList: SignList): SignDialog = SignDialog().apply {
            arguments = Bundle().apply { putSerializable("signList", signList) }
        }
    }
}

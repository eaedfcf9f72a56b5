/*
 * Offers the first recharge: tapping go runs the optional clickItem callback, opens WebActivity on
 * the member purchase page and closes. The dialog is centred and can be cancelled by back or a
 * touch outside.
 */
package com.galmeto.base.dialog

import android.view.View
import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import web.WebActivity

/**
 * First-recharge offer for a user out of pairs: "go" tells clickItem, then opens the purchase page.
 */
class FirstChargeDialog : BaseDialogFragment() {
    /**
     * A plain field, not an argument: after recreation it is null, and go then only opens the
     * page.
     */
    var clickItem: (() -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_first_charge

    override fun init() {
        requireView().findViewById<View>(R.id.tv_first_charge_go).setOnClickListener {
            clickItem?.invoke()
            val model = WebTransportModel()
            // Read at click time, so the address uses whatever API_HOST holds then.
            model.url = WebUrlConfig.CHARGE_MEMBER
            model.title = "充值"
            WebActivity.start(requireContext(), model)
            dismiss()
        }
    }
}

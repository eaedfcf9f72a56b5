package com.talbevia.live.dialog

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** Invites a user who has not signed as anchor yet to do so; one shared instance. */
class AnchorProposeDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        bindNotice("主播招募", "成为签约主播，获得更多曝光与收益，联系官方客服即可签约。")
    }

    companion object {
        private var instance: AnchorProposeDialog? = null

        fun getInstance(): AnchorProposeDialog = instance ?: AnchorProposeDialog().also { instance = it }
    }
}

package com.talbevia.live.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*

/** Fills the shared tip layout as a one-button notice: the button closes the dialog, then runs [onClose]. */
fun BaseDialogFragment.bindNotice(title: String, content: String, onClose: () -> Unit = {}) {
    tvDialogTitle.text = title
    tvDialogContent.text = content
    btnDialogNegative.visibility = View.GONE
    btnDialogPositive.text = "我知道了"
    btnDialogPositive.setOnClickListener {
        dismiss()
        onClose()
    }
}

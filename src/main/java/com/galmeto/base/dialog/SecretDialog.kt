/*
 * Asks for a live room's password: confirm hands the typed text to the listener's
 * onDialogPositiveClick, then the dialog closes; cancel only closes it.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.EditText

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

class SecretDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_secret

    override fun init() {
        view!!.findViewById<View>(R.id.tvSecretSure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, view!!.findViewById<EditText>(R.id.etSecret).text.toString())
            dismiss()
        }
        view!!.findViewById<View>(R.id.tvSecretCancel).setOnClickListener { dismiss() }
    }
}

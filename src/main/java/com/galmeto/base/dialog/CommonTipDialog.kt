/*
 * Shows a centred tip with a title, a text, a confirm button and an optional cancel button, built
 * through TipBuild, which packs the values into the fragment arguments. Because init reads them
 * back from arguments, they survive the fragment being recreated. Each button calls the listener
 * held by BaseDialogFragment and then dismisses, which also fires that listener's onDismiss.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.talbevia.live.R

/** A title, a text, a confirm button and an optional cancel one; the listener hears either button. */
class CommonTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        val args = arguments!!
        requireView().findViewById<TextView>(R.id.tvTipTitle).text = args.getString(KEY_TITLE)
        requireView().findViewById<TextView>(R.id.tvTipContent).text = args.getString(KEY_CONTENT)
        val cancel = requireView().findViewById<View>(R.id.tvTipCancel)
        // The cancel button shows unless the builder passed false; without an isNeedCancelBtn call
        // the default true applies.
        cancel.visibility = if (args.getBoolean(KEY_NEED_CANCEL, true)) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this)
            dismiss()
        }
        requireView().findViewById<View>(R.id.tvTipSure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this)
            dismiss()
        }
    }

    class TipBuild {
        private val args = Bundle()

        fun setTittle(title: String) = apply { args.putString(KEY_TITLE, title) }

        fun setContent(content: String) = apply { args.putString(KEY_CONTENT, content) }

        fun isNeedCancelBtn(need: Boolean) = apply { args.putBoolean(KEY_NEED_CANCEL, need) }

        /**
         * build only attaches the arguments; show(fm) must follow for anything to appear.
         */
        fun build() = CommonTipDialog().also { it.arguments = args }
    }

    private companion object {
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_NEED_CANCEL = "needCancel"
    }
}

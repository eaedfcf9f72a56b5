/*
 * Dialog base: the content comes from getViewLayoutId, init runs once view and dialog exist, and
 * the window takes the gravity and cancelable setting given at construction.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

abstract class BaseDialogFragment : DialogFragment() {

    /** Hears a dialog's buttons and its dismissal; each method does nothing unless overridden. */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any = Any()) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any = Any()) {}

        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    protected var mDefaultListener: BaseDialogListener? = null
    private var gravityStyle = GravityEnum.Center
    private var cancelable = true

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    // Called from subclass constructors: kept until the dialog is made.
    fun applyGravityStyle(gravity: GravityEnum) {
        gravityStyle = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setDefaultListener(listener: BaseDialogListener) {
        mDefaultListener = listener
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    // support-fragment 28 has no requireView
    fun requireView(): View = view!!

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Without a listener of its own, the dialog tells its parent fragment or host activity.
        if (mDefaultListener == null) {
            mDefaultListener = parentFragment as? BaseDialogListener ?: context as? BaseDialogListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getViewLayoutId(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.run {
            setGravity(gravityStyle.gravity)
            if (gravityStyle == GravityEnum.Bottom) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        init()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, Any())
    }
}

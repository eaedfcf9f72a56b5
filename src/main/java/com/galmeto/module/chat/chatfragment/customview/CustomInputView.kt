/*
 * Bottom chat input bar: the constructor inflates the input layout and makes this view the send
 * button's click handler. A send click passes a shared text action, the typed text and a
 * field-clearing callback to sendListener, whose Boolean result says whether the send was handled.
 */
package com.galmeto.module.chat.chatfragment.customview

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.R
import kotlinx.android.synthetic.main.bottom_inputview.view.*

class CustomInputView : LinearLayout, View.OnClickListener, View.OnTouchListener {

    //发送监听
    private var listener: ((OperateAction, String, () -> Unit) -> Boolean)? = null
    // Created once and reused for every send; its intent action "action_input_text" is the value
    // MessagePresenter matches to treat the input as text.
    private val textOperateAction by lazy {
        OperateAction("", 0, Intent("action_input_text"))
    }

    var sendListener: ((OperateAction, String, () -> Unit) -> Boolean)?
        get() = listener
        set(value) {
            this.listener = value
        }

    val input_text: String
        get() = edit_content.text.toString().trim()


    constructor(context: Context) : super(context) {
        // Inflation must come before tv_send is touched, since the synthetic view references
        // resolve inside the inflated layout.
        View.inflate(getContext(), R.layout.bottom_inputview, this)
        tv_send.setOnClickListener(this)
        init(context)
    }

    fun init(context: Context) {
    }

    override fun onClick(v: View?) {
        if (v == edit_content) {
            val params = edit_content
                    .layoutParams as LinearLayout.LayoutParams
            val padding = edit_content.height - edit_content.height - params.bottomMargin
            val parm = linearlayout
                    .layoutParams as LinearLayout.LayoutParams
            parm.bottomMargin = dp2px(context, padding.toFloat())
            linearlayout.layoutParams = parm

        } else if (v == tv_send) {
            val l = listener
            // The untrimmed text is passed, unlike input_text, and the field is emptied only if
            // the listener calls the supplied callback.
            if (l != null && l.invoke(
                            textOperateAction,
                            edit_content.text.toString()
                    ) {
                        edit_content.setText("")
                    }
            ) {
                return
            }
        }
    }

    fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5.
        return (dp * scale + 0.5f).toInt()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}

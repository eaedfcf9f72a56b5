/*
 * Shows an activity popup built from the ActiveModel that newInstance puts in the arguments. The
 * tip layout shows the title and the image instead of text, with a close button and a positive
 * button that may open the event's web page.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R
import kotlinx.android.synthetic.main.dialog_tip_talbevia.*
import web.WebActivity

/** Activity popup: the event image; "去看看" opens its page when it has one. */
class ActiveDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_tip_talbevia

    override fun init() {
        // Arguments are required here, so the dialog has to be created through newInstance, whose
        // key this matches.
        val active = arguments!!.getSerializable("active") as ActiveModel
        tvDialogTitle.text = active.title
        tvDialogContent.visibility = View.GONE
        ivDialogImage.visibility = View.VISIBLE
        ImageLoader.with(context).url(active.image).into(ivDialogImage)
        btnDialogNegative.setOnClickListener { dismiss() }
        btnDialogPositive.text = "去看看"
        btnDialogPositive.setOnClickListener {
            // A null or empty href only closes the dialog. Otherwise the link and title go to
            // WebActivity first, and then the dialog closes.
            if (!active.href.isNullOrEmpty()) {
                val model = WebTransportModel()
                model.url = active.href
                model.title = active.title
                WebActivity.start(context!!, model)
            }
            dismiss()
        }
    }

    companion object {
        fun newInstance(active: ActiveModel): ActiveDialog = ActiveDialog().apply {
            // The model travels as a Serializable, so the dialog can rebuild it from its
            // arguments.
            arguments = Bundle().apply { putSerializable("active", active) }
        }
    }
}

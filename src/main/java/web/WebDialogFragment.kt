package web

import android.os.Bundle
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.WebViewDailog

/** The page of a WebTransportModel in a dialog. */
class WebDialogFragment : WebViewDailog() {

    fun setTransportModel(model: WebTransportModel) {
        arguments = Bundle().apply { putString("fragmentData", model.url) }
    }

    companion object {
        fun newInstance() = WebDialogFragment()
    }
}

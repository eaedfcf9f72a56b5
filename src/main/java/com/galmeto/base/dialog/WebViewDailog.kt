/*
 * Shows a full-screen WebView that loads the fragmentData argument with JavaScript enabled.
 */
package com.galmeto.base.dialog

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** A web page over the screen; the address is the "fragmentData" argument. */
open class WebViewDailog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.web_view

    override fun init() {
        // Runs after the base class set gravity, and stretches the window to fill the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (requireView() as WebView).run {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to a browser.
            webViewClient = WebViewClient()
            loadUrl(arguments!!.getString("fragmentData"))
        }
    }
}

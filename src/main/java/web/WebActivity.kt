/*
 * Shows a WebTransportModel's page. start packs the model into the intent, and setViewData reads
 * it back, sets the title and loads the url in the layout's WebView.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.talbevia.live.R

/** A web page: the model's url, its title in the toolbar. */
class WebActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.web_view

    override fun setViewData(savedInstanceState: Bundle?) {
        val model = intent.getSerializableExtra(KEY_MODEL) as WebTransportModel
        title = model.title
        findViewById<WebView>(R.id.webView).run {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links the page follows load in this WebView rather than in
            // another app.
            webViewClient = WebViewClient()
            loadUrl(model.url)
        }
    }

    companion object {
        private const val KEY_MODEL = "model"

        /**
         * Lets Java callers write WebActivity.start without going through the Companion.
         */
        @JvmStatic
        fun start(context: Context, model: WebTransportModel) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(KEY_MODEL, model))
        }
    }
}

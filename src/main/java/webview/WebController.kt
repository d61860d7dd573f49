package webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import org.json.JSONObject
import webconfig.WebControllerConfig

/**
 * Shows a billboard webview element's page in its config's container and lets the element call
 * the page's JavaScript functions.
 */
class WebController(private val config: WebControllerConfig) {
    var webView: WebView? = null
        private set

    /** Builds the web view in the container and loads [url]; the config hears the page load or its failure. */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun load(url: String) {
        val view = WebView(config.context)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.settings.javaScriptEnabled = true
        config.jsInterface?.let { view.addJavascriptInterface(it, it.name) }
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(page: WebView, loadedUrl: String?) {
                if (webView === page) config.onPageLoaded?.invoke(page)
            }

            override fun onReceivedError(page: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (webView === page && request.isForMainFrame) {
                    config.onJsLoadFailure?.invoke(IllegalStateException("Page load failed: ${error.errorCode} ${error.description}"))
                }
            }
        }
        webView = view
        config.container?.addView(view)
        view.loadUrl(url)
    }

    /** Calls the page's JavaScript function [name] with [args], each passed as a JSON value. */
    fun callJsFunction(name: String, vararg args: Any?) {
        val arguments = args.joinToString(",") { JSONObject.wrap(it)?.let { value -> if (value is String) JSONObject.quote(value) else value.toString() } ?: "null" }
        webView?.evaluateJavascript("$name($arguments)", null)
    }

    /** Takes the web view out of its container and releases it; later calls do nothing. */
    fun destroy() {
        val view = webView ?: return
        webView = null
        config.container?.removeView(view)
        view.destroy()
    }
}

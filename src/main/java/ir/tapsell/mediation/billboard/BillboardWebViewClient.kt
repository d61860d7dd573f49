/*
 * Forwards a billboard WebView's load events to two callbacks: a finished page passes the wrapped
 * BillboardWebView to onPageFinished, and a main-frame load or HTTP error hides that view and
 * passes a TapsellException to onError.
 */
package ir.tapsell.mediation.billboard

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import ir.tapsell.core.internal.TapsellException

class BillboardWebViewClient(
        val view: BillboardWebView,
        val onError: (Throwable) -> Unit,
        val onPageFinished: (View) -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(this.view)
    }

    override fun onReceivedError(
            view: WebView, request: WebResourceRequest, error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        // Errors from subresources such as images or frames are ignored; only a failing main
        // document hides the view and reports, with the message built from the description or
        // reason phrase followed by the code.
        if (request.isForMainFrame) {
            this.view.apply {
                visibility = View.GONE
                invalidate()
            }

            onError.invoke(TapsellException("${error.description}: ${error.errorCode}"))
        }
    }

    override fun onReceivedHttpError(
            view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        if (request.isForMainFrame) {
            this.view.apply {
                visibility = View.GONE
                invalidate()
            }

            onError.invoke(TapsellException("${errorResponse.reasonPhrase}: ${errorResponse.statusCode}"))
        }
    }
}

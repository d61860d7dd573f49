/*
 * Exposes methods that page script in a WebView can call through the @JavascriptInterface
 * annotation, under the name "JSInterface". Each call only schedules work: startIntent passes its
 * string arguments to BannerViewCreator on the secondary executor, isReady runs onReady on the
 * primary executor, and close runs onClose on the secondary executor, both through
 * JsCallbackAction.
 */
package ir.tapsell.mediation.billboard

import android.webkit.JavascriptInterface
import app.collections.executeOnPrimary
import app.collections.executeOnSecondary
import app.coroutine.ErrorHandler
import functions.Producer
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerViewCreator

class JsBridge2(
    val clickHandler: ErrorHandler,
    val onClose: () -> Unit,
    val onReady: Producer<*>
) : Named {

    /**
     * WebView calls interface methods on its own background thread, not the UI thread, so work is
     * passed to the executors rather than done here.
     */
    @JavascriptInterface
    fun startIntent(
        actionType: String,
        uri: String,
        isService: String,
        requestCode: String,
        mimeType: String?
    ) {
        executeOnSecondary(
            BannerViewCreator(
                actionType,
                uri,
                this,
                isService,
                requestCode,
                mimeType,
                2
            )
        )
    }

    @JavascriptInterface
    fun isReady() {
        // Kind 1 makes JsCallbackAction log the ready event and invoke onReady.
        executeOnPrimary(
            JsCallbackAction(
                this,
                1
            )
        )
    }

    @JavascriptInterface
    fun close() {
        // Kind 0 makes JsCallbackAction log the close event and invoke onClose.
        executeOnSecondary(
            JsCallbackAction(
                this,
                0
            )
        )
    }

    override fun getName(): String = "JSInterface"
}

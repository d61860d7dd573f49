/*
 * Receives calls from JavaScript in the ad's WebView. The WebView calls @JavascriptInterface
 * methods off the UI thread. So show-failure and click actions are posted to the UI thread with
 * their string arguments, while show success runs on a CPU thread.
 */
package ir.tapsell.mediation.billboard

import android.webkit.JavascriptInterface

import bridge.BridgeAction
import app.callback.CallbackDispatcher
import common.runOnCpuThread
import common.runOnUiThread
import app.coroutine.ErrorHandler
import ir.tapsell.mediation.adapter.admob.AdEventLogger

internal class BillboardJsInterface(
    val listenerNotifier: ErrorHandler,
    val onCallback: WebViewEventHandler,
) : Named {
    /**
     * Created on first access, not at construction.
     */
    val handler by lazy(AdEventLogger.handlerInitializer)

    override fun getName() = "BillboardJSInterface"

    @JavascriptInterface
    fun onAdShowSuccess() {
        runOnCpuThread(AdEventLogger.showSuccessAction)
    }

    @JavascriptInterface
    fun onAdShowFailure(message: String) {
        runOnUiThread(CallbackDispatcher(this, 18, message))
    }

    @JavascriptInterface
    fun click(elementId: String, onClick: String) {
        runOnUiThread(
            BridgeAction(
                this, 13, onClick, elementId
            )
        )
    }

}

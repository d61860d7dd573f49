/*
 * Exposes two methods to a webview ad's page script under the name "JSInterface". Each call is
 * wrapped in a task and posted to the main thread instead of running on the caller's thread.
 */
package ir.tapsell.mediation.billboard

import threads.MainThread

import android.webkit.JavascriptInterface

import app.coroutine.ErrorHandler
import app.tasks3.BackgroundTask
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerViewCreator

/**
 * The legacy webview ad's JavaScript interface "JSInterface" (its callers' name for it; the billboard
 * webview's own interface is BillboardJsInterface).
 */
class JsBridge(
    val callback: BackgroundTask,
    val clickHandler: ErrorHandler,
) : Named {
    override fun getName(): String {
        return "JSInterface"
    }

    @JavascriptInterface
    fun startIntent(actionType: String, uri: String, isService: String, requestCode: String, advertisementId: String?) {
        MainThread.post(
            BannerViewCreator(
                actionType,
                uri,
                this,
                isService,
                requestCode,
                advertisementId,
                1,
            ),
        )
    }

    @JavascriptInterface
    fun close() {
        MainThread.post(BackgroundTask(this, 29))
    }
}

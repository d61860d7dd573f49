package ir.tapsell.mediation.billboard

import di.MainThread

import android.webkit.JavascriptInterface

import callbacks.Callback
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerViewCreator
import web.WebController

/**
 * The legacy webview ad's JavaScript interface "JSInterface" (its callers' name for it; the billboard
 * webview's own interface is BillboardJsInterface).
 */
class JsBridge(
    val callback: Callback,
    val controller: WebController,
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
        MainThread.post(Callback(this, 29))
    }
}

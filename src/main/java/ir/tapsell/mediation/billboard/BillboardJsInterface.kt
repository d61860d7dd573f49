package ir.tapsell.mediation.billboard

import di.MainThread

import android.webkit.JavascriptInterface

import callbacks.Callback
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.StartIntentTask
import web.WebController

class BillboardJsInterface(
    val callback: Callback,
    val controller: WebController,
) : JavascriptBridge {
    override fun getName(): String {
        return "JSInterface"
    }

    @JavascriptInterface
    fun startIntent(actionType: String, uri: String, isService: String, requestCode: String, advertisementId: String?) {
        MainThread.post(
            StartIntentTask(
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
